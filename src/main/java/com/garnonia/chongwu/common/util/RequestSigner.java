/*
 * Builds the values a request carries: a random UUID, and hex strings from AesEcbUtil keyed either
 * by the fixed app key or by that key followed by the request's guid.
 */
package com.garnonia.chongwu.common.util;

import com.garnonia.chongwu.common.crypto.AesEcbUtil;

import java.util.UUID;

/**
 * 请求加密：每个请求一个guid，密码与令牌经AES(ECB)加密后Base64编码
 */
public class RequestSigner {

    // 占位密钥，同AESUtil
    private static final String SERVER_APPKEY = "YOUR_SERVER_APPKEY";

    public static String generateUuid() {
        // A random (version 4) UUID in its 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }

    /**
     * 固定密钥加密（密码），同一明文得到同一密文
     */
    public static String encryptAes(String value) {
        return AesEcbUtil.encryptToHex(value, SERVER_APPKEY);
    }

    /**
     * 密钥后接本次请求的guid（AesEcbUtil取前32位作密钥）
     */
    public static String encryptWithKeySuffix(String value, String guid) {
        return AesEcbUtil.encryptToHex(value, SERVER_APPKEY + guid);
    }
}
