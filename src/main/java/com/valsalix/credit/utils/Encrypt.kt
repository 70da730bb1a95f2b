/*
 * Wraps CryptoUtils to encrypt and decrypt text and builds salted MD5 hashes for passwords. Every
 * key, IV, transformation and salt value comes from StringDecoder.decode. aes and deAes are
 * inverses: aes encrypts the UTF-8 bytes and returns unwrapped Base64, and deAes decodes that
 * Base64, decrypts it and reads the bytes back as UTF-8.
 */
package com.valsalix.credit.utils

import android.util.Base64
import com.dylanc.longan.encryptMD5
import com.valsalix.base.CryptoUtils
import strings.StringDecoder

object Encrypt {
    /**
     * aes秘钥
     */
    @JvmField
    val secretKey = StringDecoder.decode(-1748524322796741802L)

    /**
     * IV向量
     */
    @JvmField
    val iv = StringDecoder.decode(-1748524395811185834L)

    /**
     * 加密算法
     */
    @JvmField
    val transformation = StringDecoder.decode(-1748524468825629866L)

    /**
     * md5 盐
     */
    @JvmField
    val salt = StringDecoder.decode(-1748524559019943082L)


    // CryptoUtils gives null when it cannot encrypt; that reads as "".
    fun aes(body: String): String = CryptoUtils.encrypt(
            body.toByteArray(),
            StringDecoder.decode(-1748522768018580650L).toByteArray(),
            StringDecoder.decode(-1748523030011585706L),
            StringDecoder.decode(-1748523120205898922L).toByteArray()
        )?.let { Base64.encodeToString(it, Base64.NO_WRAP) } ?: ""

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, so that case is not turned
     * into ""; only a null from CryptoUtils.decrypt is.
     */
    fun deAes(body: String) =
        CryptoUtils.decrypt(
            Base64.decode(body, Base64.NO_WRAP),
            StringDecoder.decode(-1748523575472432298L).toByteArray(),
            StringDecoder.decode(-1748523837465437354L),
            StringDecoder.decode(-1748523927659750570L).toByteArray()
        )?.toString(Charsets.UTF_8) ?: ""


    /**
     * A null password stays null rather than being hashed.
     */
    fun encryptPassword(body: String?): String? {
        return body?.let { md5WithSalt(it) }
    }

    /**
     * Md5 密码需加盐
     */
    fun md5WithSalt(body: String): String {
        // Empty input skips hashing and returns a fixed decoded value instead.
        if (body.isEmpty()) {
            return StringDecoder.decode(-1748524245487330474L)
        }
        // The salt goes in front of the body, then the combined string is hashed with longan's
        // encryptMD5.
        return StringDecoder.decode(-1748524249782297770L).plus(body).encryptMD5()
    }
}
