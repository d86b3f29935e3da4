/*
 * Encrypts text with AES in CBC mode using the IV constant and returns Base64 text; decrypt
 * reverses this. Text is converted with the GBK charset in both directions. Key and cipher errors
 * reach the caller as exceptions.
 */
package com.garnonia.chongwu.common.crypto;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 是一种可逆加密算法，对用户的敏感信息加密处理
 * 对原始数据进行AES加密后，在进行Base64编码转化；
 */
@SuppressLint("TrulyRandom")
public class AesCbcUtil {
    public static final String CHARSET = "GBK";
    public static final String IV = "0102030405060708";

    /**
     *  AES加密
     */
    @SuppressLint("TrulyRandom")
    public static String encrypt( String key, String message) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        // The key string's bytes, in the platform default charset, must be 16, 24 or 32 long, or
        // Cipher.init throws.
        SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "AES");

        // 设置为CBC模式
        Cipher encryptionCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        encryptionCipher.init(Cipher.ENCRYPT_MODE, sk, iv);
        byte[] encrypt = encryptionCipher.doFinal(message.getBytes(CHARSET));
        // Base64Util.encode puts a space after every 15 four-character groups; its decode skips
        // those spaces, so decrypt accepts this output.
        return Base64Util.encode(encrypt);
    }

    /**
     * 解密
     */
    public static String decrypt( String key, String encryptedStr) throws Exception {
        byte[] encrypt = Base64Util.decode(encryptedStr);
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "AES");

        Cipher decryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        decryptionCipher.init(Cipher.DECRYPT_MODE, sk, iv);
        byte[] decrypt = decryptionCipher.doFinal(encrypt);
        return new String(decrypt, CHARSET);
    }
}
