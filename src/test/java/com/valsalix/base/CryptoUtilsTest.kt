package com.valsalix.base

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CryptoUtilsTest {
    @Test
    fun decryptUndoesEncrypt() {
        val key = ByteArray(16) { it.toByte() }
        val iv = ByteArray(16) { (15 - it).toByte() }
        val plain = "85291234567".toByteArray()
        val sealed = CryptoUtils.encrypt(plain, key, "AES/CBC/PKCS5Padding", iv)
        assertFalse(sealed.contentEquals(plain))
        assertArrayEquals(plain, CryptoUtils.decrypt(sealed, key, "AES/CBC/PKCS5Padding", iv))
    }
}
