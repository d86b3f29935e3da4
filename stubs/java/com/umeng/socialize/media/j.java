// Stand-in for the Umeng social SDK's image media, under the obfuscated name com.umeng.socialize.media.j
// that the code calls; UMImage extends it.
package com.umeng.socialize.media;

import android.content.Context;

public class j {
    String url;
    int resId;
    int width, height;

    public j(Context context, String url) {
        this.url = url;
    }

    public j(Context context, int resId) {
        this.resId = resId;
    }

    /** The size the image is scaled to before it is shared. */
    public void a(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
