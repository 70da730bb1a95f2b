/*
 * Holds a local file together with the key, token, access key pair, root directory, bucket and
 * endpoint strings that go with it.
 */
package com.valsalix.upload

import java.io.File

data class UpFileInfo(
    val file: File,//要上传的文件
    val fileKey: String,//文件标识
    val fileToken: String,
    val accessKeyId: String,
    val accessKeySecret: String,
    val rootDirectory: String,
    val bucketName: String,
    val endpoint: String,
)
