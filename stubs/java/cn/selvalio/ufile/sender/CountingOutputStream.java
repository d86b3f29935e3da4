// Stand-in for the UFile upload SDK's CountingOutputStream (the SDK is not served here; src holds
// only some of its classes): passes the bytes on and adds their count to the listener's upLoadByte,
// calling onProgressUpdate after each write.
package cn.selvalio.ufile.sender;

import com.garnonia.chongwu.common.port.UFileMultiUploadListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {
    private final UFileMultiUploadListener listener;

    public CountingOutputStream(OutputStream out, UFileMultiUploadListener listener) {
        super(out);
        this.listener = listener;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        counted(len);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        counted(1);
    }

    private void counted(int len) {
        if (listener != null) {
            listener.upLoadByte += len;
            listener.onProgressUpdate();
        }
    }
}
