// Stand-in for the cloud upload SDK's UploadResult (the SDK is not served here): the key and URL a
// file was stored under, and the server's answer.
package upload.sdk.core.model;

public class UploadResult {
    final String key;
    final String url;
    final String response;

    public UploadResult(String key, String url, String response) {
        this.key = key;
        this.url = url;
        this.response = response;
    }
}
