// Stand-in for the Parse SDK's bundled codec class com.parse.codec.a.d (obfuscated; the SDK is not
// served here): g encodes bytes as URL-safe Base64 (no line breaks), as a hash is sent in a query.
package com.parse.codec.a;

public class d {
    public static byte[] g(byte[] data) {
        return java.util.Base64.getUrlEncoder().encode(data);
    }
}
