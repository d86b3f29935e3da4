/*
 * Box-blurs a bitmap in two passes over an int pixel array. Rows are blurred into a scratch array,
 * then columns are blurred back into the original array, which is written into the bitmap.
 */
package com.garnonia.chongwu.common.util;

import android.graphics.Bitmap;

/**
 * 图片模糊：每个像素取半径radius内的平均值（先横向再纵向）
 */
public class BlurUtil {

    /**
     * @param reuse true时在原图上模糊（原图须可修改），否则在副本上
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean reuse) {
        // An immutable source is copied even when reuse is true, because setPixels needs a mutable
        // bitmap.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap unblurred, which is a copy unless the source was
        // reused.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, 1, w);
        // The same routine runs on columns, with len set to the height, step to the width and
        // lineStep to 1.
        blurPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each line of len pixels (step apart) over a window of 2*radius+1, clamped at the
     * edges; lines start lineStep apart.
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window sum for pixel 0. Indices before the start clamp to 0, so with
            // radius 2 the window reads pixels 0, 0, 0, 1 and 2.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int n = 2 * radius + 1;
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                // Slides the window one pixel. With radius 2, after pixel 0 it adds pixel 3 and
                // drops pixel 0, and both ends clamp, so edge pixels count more than once.
                int add = in[base + Math.min(i + radius + 1, len - 1) * step];
                int sub = in[base + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
