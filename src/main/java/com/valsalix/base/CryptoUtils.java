/*
 * Encrypts and decrypts byte arrays with AES through one shared helper. encrypt and decrypt pass
 * the key bytes, transformation and optional IV to doCipher with a mode flag, and doCipher builds
 * the key, initialises a Cipher and runs it in one doFinal call. Failures come back as null.
 */
package com.valsalix.base;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * 使用 AES 密钥，以加密模式处理数据；失败时返回 null
     */
    public static byte[] encrypt(byte[] content, byte[] keyBytes, String transformation, byte[] iv) {
        return doCipher(content, keyBytes, "AES", transformation, iv, true);
    }

    /**
     * 使用 AES 密钥，以解密模式处理数据；失败时返回 null
     */
    public static byte[] decrypt(byte[] content, byte[] keyBytes, String transformation, byte[] iv) {
        return doCipher(content, keyBytes, "AES", transformation, iv, false);
    }

    private static byte[] doCipher(byte[] content, byte[] keyBytes,
                                   String algorithm, String transformation, byte[] iv, boolean encryptMode) {
        // Null or empty content or key returns null before any cipher lookup, the same result a
        // cipher failure gives.
        if (content == null || content.length == 0 || keyBytes == null
                || keyBytes.length == 0) {
            return null;
        }
        try {
            SecretKey key = null;
            if ("DES".equals(algorithm)) {
                DESKeySpec dks = new DESKeySpec(keyBytes);
                SecretKeyFactory keyFactory = SecretKeyFactory
                        .getInstance(algorithm);
                key = keyFactory.generateSecret(dks);
            } else {
                key = new SecretKeySpec(keyBytes, algorithm);
            }
            Cipher cipher = Cipher
                    .getInstance(transformation);
            // A null or empty IV initialises without parameters. Any other IV is wrapped and
            // passed, so its length must suit the transformation, for example 16 bytes for
            // AES/CBC.
            if (iv == null || iv.length == 0) {
                cipher.init(encryptMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
            } else {
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);      //向量
                cipher.init(encryptMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, ivParameterSpec);
            }
            // The whole input is processed in one call. A padding-free transformation needs a
            // length that is a multiple of the block size, otherwise the catch path returns null.
            return cipher.doFinal(content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
