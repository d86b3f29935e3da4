// Stand-in for the cloud upload SDK's UploadException (the SDK is not served here): why an upload
// failed (server answer, I/O error or cancel).
package upload.sdk.core;

public class UploadException extends Exception {
    public UploadException(String message, Throwable cause) {
        super(message, cause);
    }
}
