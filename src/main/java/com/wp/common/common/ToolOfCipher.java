/*
 * Computes MD5 or SHA-1 digests of text and hex-encodes them, two lowercase digits per byte. A
 * null text is hashed as an empty string. An unknown algorithm or charset is printed and yields an
 * empty string.
 */
package com.wp.common.common;

import java.security.MessageDigest;

/**
 * 摘要算法，结果均为小写十六进制字符串
 */
public class ToolOfCipher {

    public static String eccryptMD5Str(String info) {
        return encodeMD5(info, "UTF-8");
    }

    public static String encodeMD5(String text, String charset) {
        return digest("MD5", text, charset);
    }

    public static String encodeSHA1(String text) {
        return digest("SHA-1", text, "UTF-8");
    }

    private static String digest(String algorithm, String text, String charset) {
        StringBuilder builder = new StringBuilder();
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest((text == null ? "" : text).getBytes(charset));
            for (byte b : bytes) {
                // High nibble, then low nibble, masked so negative bytes work. Byte 0xA5 (-91)
                // gives 'a' then '5'.
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
