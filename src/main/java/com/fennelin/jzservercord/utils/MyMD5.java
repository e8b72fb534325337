/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or an empty string
 * if hashing fails.
 */
package com.fennelin.jzservercord.utils;

import java.security.MessageDigest;

public class MyMD5 {

    //MD5，32位小写
    public static String returnSting(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The 0xff mask turns negative bytes into 0 to 255 before formatting, and "%02x"
                // pads single digits, so the byte 0x0a becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
