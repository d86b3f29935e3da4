// Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends j {
    public UMImage(Context context, String url) {
        super(context, url);
    }

    public UMImage(Context context, int resId) {
        super(context, resId);
    }

    public void resize(int width, int height) {
        a(width, height);
    }
}
