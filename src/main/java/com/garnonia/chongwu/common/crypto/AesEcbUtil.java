/*
 * Encrypts and decrypts with AES in ECB mode, using a key built from a password string that is
 * forced to 32 characters. It offers raw byte methods, plus string methods that add UTF-8
 * conversion and Base64 encoding. The byte methods catch every error, print it and return null, so
 * callers check for null instead of catching exceptions. Hex helpers turn byte arrays into
 * two-digit hex text and back.
 */
package com.garnonia.chongwu.common.crypto;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密技术  ECB模式
 */
public class AesEcbUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Forces any password to exactly 32 characters: a short one is padded on the right with '0'
     * ("abc" becomes abc followed by 29 zeros), and a long one is cut to its first 32. An ASCII
     * password thus gives a 32-byte AES-256 key. A character that takes more than one UTF-8 byte
     * makes the key longer than 32 bytes; Cipher.init rejects that, and the caller's catch turns
     * it into null.
     */
    private static SecretKeySpec buildKey(String keyStr) {
        if (keyStr == null) {
            keyStr = "";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append(keyStr);
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }
        byte[] bs = null;
        try {
            bs = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SecretKeySpec skey = new SecretKeySpec(bs, "AES");
        return skey;
    }

    /**
     * 根据密码AES加密数据
     */
    public static byte[] encrypt(byte[] data, String key) {
        byte[] cipherByte = null;
        try {
            SecretKeySpec skey = buildKey(key);
            // 创建密码器
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 初始化，此方法可以采用三种方式，按加密算法要求来添加密钥
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            // 加密
            cipherByte = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null whenever key building, cipher setup or doFinal threw.
        return cipherByte;
    }

    /**
     * 根据密码AES加密数据
     * @return Base64编码的密文
     */
    public static String encryptToHex(String data, String key) {
        byte[] bs = null;
        try {
            bs = data.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64Util.encode(encrypt(bs, key));
    }

    /**
     * 根据密码AES解密数据
     */
    public static byte[] decrypt(byte[] data, String key) {
        byte[] cleanByte = null;
        try {
            SecretKeySpec skey = buildKey(key);
            // 创建密码器
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 初始化
            cipher.init(Cipher.DECRYPT_MODE, skey);
            // 解密
            cleanByte = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cleanByte;
    }

    /**
     * 根据密码AES解密Base64编码的数据
     */
    public static String decryptFromHex(String data, String key) {
        String reslut = null;
        byte[] encryptByte = null;
        try {
            // A Base64 error leaves encryptByte null; decrypt then fails inside its own try and
            // returns null. This method therefore returns null for bad input or a wrong key
            // instead of throwing.
            encryptByte = Base64Util.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] decryptByte = decrypt(encryptByte, key);
        if (decryptByte != null) {
            try {
                reslut = new String(decryptByte, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return reslut;
    }

    /**
     * 转换成Hex
     */
    public static String toHex(byte[] value) {
        StringBuffer sb = new StringBuffer(value.length * 2);
        for (int i = 0; i < value.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255: -1 gives ff, and 10 gives a,
            // which the next step pads to 0a. The result is uppercased, so {10, -1} becomes 0AFF.
            String hex = Integer.toHexString(value[i] & 0x000000FF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 转换成byte数组
     */
    private static byte[] hexToBytes(String value) {
        // Null input, or input under two characters, gives an empty array. An odd trailing
        // character is ignored because l is length / 2, so "0aF" yields the single byte 0x0a.
        if (value == null || value.length() < 2) {
            return new byte[0];
        } else {
            value = value.toLowerCase();
            int l = value.length() / 2;
            byte[] result = new byte[l];
            for (int i = 0; i < l; ++i) {
                String tmp = value.substring(2 * i, 2 * i + 2);
                result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
            }
            return result;
        }
    }
}
