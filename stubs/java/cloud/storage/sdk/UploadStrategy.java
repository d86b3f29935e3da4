// Stand-in for the cloud storage SDK's UploadStrategy (the SDK is not served here): how a request
// is signed and sent within a session.
package cloud.storage.sdk;

public interface UploadStrategy {
    void sign(UploadSession session, UploadRequest request);

    UploadException upload(UploadSession session, UploadRequest request);
}
