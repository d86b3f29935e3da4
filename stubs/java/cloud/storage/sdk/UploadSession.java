// Stand-in for the cloud storage SDK's UploadSession (the SDK is not served here): the storage
// host (appended to the bucket name), the key pair that signs requests with HMAC-SHA1, and the
// HTTP client requests go through.
package cloud.storage.sdk;

import android.util.Base64;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadSession {
    private final String host;
    private final String publicKey;
    private final String privateKey;
    private final HttpClient httpClient = new DefaultHttpClient();

    public UploadSession(String host, String publicKey, String privateKey) {
        this.host = host;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public String getHost() {
        return host;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /** The request's "x-..." headers, lower-cased and sorted, one "name:value\n" each. */
    public String getCanonicalHeaders(UploadRequest request) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            String name = header.getKey().toLowerCase();
            if (name.startsWith("x-")) {
                sb.append(name).append(':').append(header.getValue()).append('\n');
            }
        }
        return sb.toString();
    }

    /** Signs stringToSign and puts "<publicKey>:<signature>" into the Authorization header. */
    public void applySignature(String stringToSign, UploadRequest request) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(privateKey.getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
            request.getHeaders().put("Authorization", publicKey + ":" + signature);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
