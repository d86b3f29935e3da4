/*
 * Wraps an HTTP entity so that its body is written through a CountingOutputStream that is given
 * the upload listener. The wrapper changes only how the body is written out; all other entity
 * behaviour comes from HttpEntityWrapper.
 */
package cn.selvalio.ufile.sender;

import com.garnonia.chongwu.common.port.UFileMultiUploadListener;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class ProgressOutHttpEntity extends HttpEntityWrapper {
    private final UFileMultiUploadListener listener;

    public ProgressOutHttpEntity(HttpEntity wrappedEntity, UFileMultiUploadListener listener) {
        super(wrappedEntity);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A stream that is already a CountingOutputStream is used as is, so repeated or nested
        // writes are not wrapped a second time.
        out = (OutputStream) (out instanceof CountingOutputStream ? out : new CountingOutputStream(out, this.listener));
        wrappedEntity.writeTo(out);
    }
}
