// Stand-in for the cloud storage SDK's UploadException (the SDK is not served here): the server's
// answer to an upload (status line, headers, body stream), which the caller reads and closes.
package cloud.storage.sdk;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.StatusLine;

public class UploadException {
    private StatusLine statusLine;
    private Header[] headers;
    private long contentLength;
    private InputStream content;

    public void setStatusLine(StatusLine statusLine) {
        this.statusLine = statusLine;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setContent(InputStream content) {
        this.content = content;
    }
}
