/*
 * Callback for an owning ev: b reads a file's bytes, runs them through the owner's i.a and
 * ev.access$3800 and reports whether the outcome counts as handled; c calls the owner's h.g; a
 * does nothing.
 */
package u.aly;

import java.io.File;
import java.io.FileInputStream;

class ew implements com.umeng.analytics.u_2.b_2 {
    final ev a;

    ew(ev owner) {
        this.a = owner;
    }

    @Override
    public void a(File file) {
    }

    @Override
    public void c(File file) {
        this.a.h.g();
    }

    @Override
    public boolean b(File file) {
        FileInputStream stream = null;
        try {
            byte[] raw;
            try {
                stream = new FileInputStream(file);
                raw = bw.b(stream);
            } finally {
                bw.c(stream);
            }
            byte[] decoded = this.a.i.a(raw);
            // A null from i.a is scored as 1, the failing value; any exception, including opening
            // the file, makes b return false.
            int result = decoded == null ? 1 : ev.access$3800(this.a, decoded);
            if (result == 2 && this.a.h.i())
                this.a.h.h();
            // a result of 1 counts as failure unless flag l is set
            return this.a.l || result != 1;
        } catch (Exception e) {
            return false;
        }
    }
}
