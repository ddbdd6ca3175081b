package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A bitmap is usable when it exists and is not recycled. */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** Width and height of the image file at path, {0, 0} when it can't be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    /**
     * Decodes the file at path, halving the sample size until the image holds at most maxPixels
     * pixels (no limit when maxPixels is not positive). Null when the file can't be decoded.
     */
    public static Bitmap decodeBitmap(int maxPixels, String path) {
        int[] size = getImageSize(path);
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        int sampleSize = 1;
        if (maxPixels > 0) {
            while ((long) (size[0] / sampleSize) * (size[1] / sampleSize) > maxPixels) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(int maxPixels, String path) {
        return decodeBitmap(maxPixels, path);
    }

    /** The bitmap scaled by ratio on both sides; null for an unusable bitmap or ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        if (!isValid(bitmap) || ratio <= 0f) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Writes the bitmap as a JPEG to path; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (!isValid(bitmap) || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Decodes a whole stream; null when it holds no image. */
    public static Bitmap decodeStream(java.io.InputStream in) {
        return in == null ? null : BitmapFactory.decodeStream(in);
    }
}
