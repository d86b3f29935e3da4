// Stand-in for the Umeng analytics SDK's event counter, under the obfuscated name com.umeng.analytics.c
// that the code calls. Analytics are not collected here: the call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class c {
    public static void b(Context context, String eventId) {
    }
}
