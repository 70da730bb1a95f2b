/*
 * Produces lowercase hexadecimal MD5 digests of a string, of the middle 16 hex characters of that
 * digest, or of a file's contents, all through the shared toHexString table lookup. Strings are
 * hashed as their bytes in the platform default charset. On failure, the string methods hand back
 * their input unchanged and fileMD5 returns null.
 */
package com.altevia.hbcollection.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    public EncryptUtils() {
    }

    public static String md5(String string) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            return toHexString(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return string;
        }
    }

    public static String md5_16(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes());
            // The full digest is 32 hex characters, and characters 8 through 23 are kept, which is
            // the middle half.
            return toHexString(md.digest()).substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return source;
        }
    }

    /**
     * 计算文件的md5
     */
    public static String fileMD5(File file) {
        MessageDigest md;
        FileInputStream fis = null;
        // Any exception, including a missing file, is printed and the method returns null; the
        // finally block still closes the stream whenever it was opened.
        try {
            md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int length = -1;
            // Reads in 2048-byte chunks and passes only the bytes actually read, so a short final
            // chunk adds no stale buffer data.
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            byte[] b = md.digest();

            String s = toHexString(b);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    private static String toHexString(byte[] b) {  //byte[] to hex string
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking after promotion to int drops the sign bits. Byte 0xAB (-85) gives (0xAB &
            // 0xf0) >>> 4 = 10, which is 'a', and then 0x0B = 11, which is 'b'.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);  //字符相加表关联table
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }

        return sb.toString().toLowerCase();
    }
}
