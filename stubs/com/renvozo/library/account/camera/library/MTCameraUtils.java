package com.renvozo.library.account.camera.library;

/*
 * Bitmap helpers of the camera SDK (the SDK is not available here; these are plain working
 * versions of the two the account camera calls): turn a taken picture upright, mirror it, crop it
 * to a relative rect, and rotate it.
 */

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class MTCameraUtils {

    private MTCameraUtils() {
    }

    /** Rotates by exifRotation, mirrors when asked, then keeps cropRect (relative 0..1; null: all). */
    public static Bitmap processBitmap(Bitmap src, int exifRotation, boolean mirror, RectF cropRect, boolean release) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(exifRotation);
        if (mirror) {
            matrix.postScale(-1f, 1f);
        }
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (cropRect != null) {
            int left = clamp((int) (cropRect.left * out.getWidth()), out.getWidth() - 1);
            int top = clamp((int) (cropRect.top * out.getHeight()), out.getHeight() - 1);
            int width = Math.max(1, Math.min(out.getWidth() - left, (int) (cropRect.width() * out.getWidth())));
            int height = Math.max(1, Math.min(out.getHeight() - top, (int) (cropRect.height() * out.getHeight())));
            Bitmap cropped = Bitmap.createBitmap(out, left, top, width, height);
            if (cropped != out) {
                out.recycle();
            }
            out = cropped;
        }
        if (release && out != src) {
            src.recycle();
        }
        return out;
    }

    public static Bitmap rotateBitmap(Bitmap src, float degrees, boolean release) {
        if (src == null || src.isRecycled() || degrees % 360 == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (release && out != src) {
            src.recycle();
        }
        return out;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
