/*
 * Two mutable static strings, a key and an IV, that other code may reassign.
 */
package com.fennelin.jzservercord.constants;

public class Urls {

    //接口加密的AES密钥和偏移量（AES-128-CBC，各16位），返回601时清空
    public static String Key = "fennelinJzs2021k";
    public static String Iv = "fennelinJzs2021v";

}
