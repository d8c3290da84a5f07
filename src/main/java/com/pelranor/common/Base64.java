/*
 * Both methods hand straight to android.util.Base64 with NO_WRAP, so encoded text comes back as
 * one unbroken line.
 */
package com.pelranor.common;

//BASE64编解码(标准字母表，带填充，不换行)
public class Base64 {

    public String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
    }
}
