/*
 * Each call opens its own HttpURLConnection and disconnects it in finally, so an instance keeps no
 * state between requests. The one-argument overload passes a null body. The response is read whole
 * into memory and decoded as UTF-8.
 */
package com.garnonia.chongwu.common.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以POST方式请求接口，返回响应正文；连接失败或状态码不是2xx时返回null
 */
public class HttpConnector {
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 30 s to wait on each read of the
     * response.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * 参数都在URL的查询串里，请求体为空
     */
    public String request(URL url) {
        return request(url, null);
    }

    /**
     * 请求体为body的原始字节（如上传的图片）
     */
    public String request(URL url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The output stream is opened and closed even without a body, so an empty POST is
            // still sent.
            OutputStream out = connection.getOutputStream();
            if (body != null) {
                out.write(body);
            }
            out.close();
            // This call blocks until the status line arrives or the read timeout expires.
            int status = connection.getResponseCode();
            // Any status outside 200 to 299, for example 404 or 500, returns null before the body
            // is read.
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                text.write(buffer, 0, count);
            }
            in.close();
            return text.toString("UTF-8");
        } catch (IOException e) {
            // Any I/O failure, a timeout included, is printed and turned into null, so callers
            // cannot tell it apart from a non-2xx status.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
