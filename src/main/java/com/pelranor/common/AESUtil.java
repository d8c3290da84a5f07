/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. One shared instance holds the key and IV set by SetAesKey, so every caller of
 * getInstance uses the same key.
 */
package com.pelranor.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {


    private String sKey = "";

    private String ivParameter = "";

    private static AESUtil instance;

    private AESUtil() {
    }

    //单例模式
    public static AESUtil getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new AESUtil();
        }
        return instance;
    }

    public String encrypt(String sSrc){
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
            // Key bytes use the platform default charset here but ASCII in decrypt, so the two
            // agree only for ASCII key text.
            byte[] raw = sKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一个向量iv
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
            Base64 base64 = new Base64();
            return base64.encode(encrypted);//此处使用BASE64做转码
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a wrong key or IV length, gives null instead of an exception,
            // so callers must check for it.
            return null;
        }
    }

    // 解密
    public String decrypt(String sSrc){
        try {

            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            Base64 base64 = new Base64();
            byte[] encrypted = base64.decode(sSrc);//先用base64解码
            byte[] original = cipher.doFinal(encrypted);
            String originalString = new String(original,"utf-8");
            return originalString;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The same string becomes both key and IV. An AES CBC IV must be 16 bytes, so only a 16-byte
     * key lets cipher.init succeed.
     */
    public void SetAesKey(String sK){
        sKey = sK;
        ivParameter = sK;
    }
}
