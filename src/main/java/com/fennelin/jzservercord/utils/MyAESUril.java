/*
 * Converts JSON to and from a transport string. getMes serializes a JSONObject, encrypts it with
 * AESCBCUtil using Urls.Key and Urls.Iv, replaces each '+' with the two characters 加号 and then
 * URL-encodes the text. getJson and getJsonArray undo those steps in reverse order and parse the
 * decrypted text. Both print and rethrow any JSONException.
 */
package com.fennelin.jzservercord.utils;

import android.util.Log;

import com.fennelin.jzservercord.constants.Urls;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAESUril {

    public static String getMes(JSONObject jsonObject) {
        //进行AES加密
        String data = jsonObject.toString();
        String encrypt = AESCBCUtil.encrypt(data, Urls.Key, Urls.Iv);
        Log.e("lmn------>AES加密 = ", encrypt);

        //将加号替换成“加号”两个中文字符
        encrypt = encrypt.replace("+", "加号");
        Log.e("lmn------>替换符号之后 = ", encrypt);
        //进行URL编码
        encrypt = URLEncoder.encode(encrypt);
        Log.e("lmn------>URL编码 = ", encrypt);

        return encrypt;
    }


    /**
     * The input must have come through getMes-style encoding, since decoding, restoring '+' and
     * decrypting all use the same fixed key and IV in the opposite order.
     */
    public static JSONObject getJson(String s) throws JSONException {
        JSONObject jsonObject = null;
        //URL解码
        s = URLDecoder.decode(s);
        //替换特殊符号
        s = s.replace("加号", "+");
        //AES解密
        String decrypt = AESCBCUtil.decrypt(s, Urls.Key, Urls.Iv);
        Log.e("lmn------>AES解密 = ", "已解密");

        try {
            jsonObject = new JSONObject(decrypt);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        return jsonObject;
    }

    /**
     * Same steps as getJson, but the decrypted text must be a JSON array: "[1,2]" gives two
     * elements, while object text makes the constructor throw.
     */
    public static JSONArray getJsonArray(String s) throws JSONException {
        JSONArray jsonArray = null;

        //URL解码
        s = URLDecoder.decode(s);
        //替换特殊符号
        s = s.replace("加号", "+");
        //AES解密
        String decrypt = AESCBCUtil.decrypt(s, Urls.Key, Urls.Iv);
        Log.e("lmn------>AES解密 = ", "已解密");

        try {
            jsonArray = new JSONArray(decrypt);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        return jsonArray;
    }
}
