// Stand-in for the cloud upload SDK's upload listener (the SDK is not served here): progress in
// bytes, then either the result or the failure, all on the upload thread.
package upload.sdk.core;

import upload.sdk.core.model.UploadResult;

public interface UploadListener {
    void onProgress(long sentBytes, long totalBytes);

    void onSuccess(UploadResult result);

    void onFailure(UploadException exception);
}
