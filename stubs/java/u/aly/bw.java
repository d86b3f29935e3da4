// Stand-in for the Umeng analytics SDK's stream helpers, under the obfuscated name u.aly.bw that
// u.aly.ew calls.
package u.aly;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class bw {
    /** Reads the stream to its end. */
    public static byte[] b(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Closes quietly; null is allowed. */
    public static void c(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
