// Stand-in for the cloud upload SDK's client (the SDK is not served here): uploads one file to
// <endpoint><key> with an HTTP PUT of its bytes on a thread of its own, reporting progress and the
// outcome to an UploadListener. A server answer that is not 2xx, or JSON whose "code" is not 200,
// fails the upload; so does cancel().
package upload.sdk.core;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import upload.sdk.core.model.UploadResult;

/**
 * The thread started by putFile and any caller of cancel share the volatile cancelled flag and the
 * current connection: cancel disconnects that connection, and put checks the flag before writing
 * each 8 KB chunk, so a cancel while bytes are still being sent ends in onFailure with the message
 * "cancelled".
 */
public class UploadClient {
    private final String endpoint;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public UploadClient(String endpoint) {
        this.endpoint = endpoint.endsWith("/") ? endpoint : endpoint + "/";
    }

    public void putFile(final String filePath, final String key, final UploadListener listener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    UploadResult result = put(new File(filePath), key, listener);
                    listener.onSuccess(result);
                } catch (UploadException e) {
                    listener.onFailure(e);
                } catch (Exception e) {
                    listener.onFailure(new UploadException(cancelled ? "cancelled" : String.valueOf(e), e));
                }
            }
        }, "UploadClient").start();
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private UploadResult put(File file, String key, UploadListener listener) throws Exception {
        long total = file.length();
        String url = endpoint + URLEncoder.encode(key, "UTF-8").replace("+", "%20");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        c.setDoOutput(true);
        c.setRequestMethod("PUT");
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setFixedLengthStreamingMode(total);
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = c.getOutputStream();
            byte[] buf = new byte[8192];
            long sent = 0;
            int n;
            listener.onProgress(0, total);
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    throw new UploadException("cancelled", null);
                }
                out.write(buf, 0, n);
                sent += n;
                listener.onProgress(sent, total);
            }
            out.close();
        } finally {
            in.close();
        }
        int status = c.getResponseCode();
        InputStream body = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (body != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = body.read(buf)) != -1) {
                text.write(buf, 0, n);
            }
            body.close();
        }
        c.disconnect();
        String answer = text.toString("UTF-8");
        if (status / 100 != 2) {
            throw new UploadException("HTTP " + status + " " + answer, null);
        }
        if (answer.trim().startsWith("{") && new JSONObject(answer).optInt("code", 200) != 200) {
            throw new UploadException(answer, null);
        }
        return new UploadResult(key, url, answer);
    }
}
