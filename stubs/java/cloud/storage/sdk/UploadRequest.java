// Stand-in for the cloud storage SDK's UploadRequest (the SDK is not served here): one file to
// store as bucket/objectName, with the headers sent along (the signature among them).
package cloud.storage.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class UploadRequest {
    private final String bucket;
    private final String objectName;
    private final String filePath;
    private final String contentType;
    private final String date;
    private final Map<String, String> headers = new TreeMap<String, String>();

    public UploadRequest(String bucket, String objectName, String filePath, String contentType) {
        this.bucket = bucket;
        this.objectName = objectName;
        this.filePath = filePath;
        this.contentType = contentType;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.date = format.format(new Date());
        headers.put("Content-Type", contentType);
        headers.put("Date", date);
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Empty: the content is identified by its hash, not by Content-MD5. */
    public String getContentMd5() {
        return "";
    }

    public String getContentType() {
        return contentType;
    }

    public String getDate() {
        return date;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
