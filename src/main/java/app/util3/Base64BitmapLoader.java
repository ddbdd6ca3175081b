/*
 * Decodes a Base64 string into an image and wraps it in a BitmapDrawable, returning null when
 * decoding throws.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;

import android.util.Base64;

public final class Base64BitmapLoader {

    private static final int SAMPLE_TARGET = 480;

    public static BitmapDrawable decodeDrawable(Context context, String base64) {
        ByteArrayInputStream input = null;
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            input = new ByteArrayInputStream(data);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The source is treated as 480 dpi and scaled to the screen density, e.g. half size on
            // a 240 dpi screen and unscaled on a 480 dpi one.
            options.inDensity = SAMPLE_TARGET;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            return new BitmapDrawable(context.getResources(), bitmap);

        } catch (Throwable ignored) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
