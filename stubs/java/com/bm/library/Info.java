// Stand-in for PhotoView's com.bm.library.Info (the library is not served here): where an image sits on
// the screen, and the size it is drawn at.
package com.bm.library;

import android.graphics.RectF;

public class Info {
    final RectF rect;

    Info(RectF rect) {
        this.rect = rect;
    }
}
