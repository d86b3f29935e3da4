// Stand-in for the Umeng analytics SDK's cache-file visitor, under the obfuscated name
// com.umeng.analytics.u_2.b_2 that u.aly.ew implements.
package com.umeng.analytics.u_2;

import java.io.File;

public interface b_2 {
    void a(File file);

    boolean b(File file);

    void c(File file);
}
