/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode using PKCS5 padding; both directions
 * get their cipher from getCipher, which uses the UTF-8 bytes of the key and IV strings as they
 * are. Any failure, such as a wrong key length, bad base64 or bad padding, is printed and returned
 * as an empty string instead of being thrown.
 */
package com.fennelin.jzservercord.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，密文为不换行的base64
 */
public class AESCBCUtil {

    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, iv);
            byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher getCipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must encode to 16, 24 or 32 bytes and the IV to exactly 16 bytes, or init throws
        // and the caller gets an empty string.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }
}
