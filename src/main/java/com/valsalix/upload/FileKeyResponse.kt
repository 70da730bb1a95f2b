/*
 * Serializable carrier for the bucket, endpoint, object key, root directory and temporary
 * credential fields.
 */
package com.valsalix.upload

import kotlinx.serialization.Serializable

@Serializable
data class FileKeyResponse(
    val accessKeyId: String,
    val accessKeySecret: String,
    val bucketName: String,
    val endpoint: String,
    val fileKey: String,
    val rootDirectory: String,
    val securityToken: String
)
