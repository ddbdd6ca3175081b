/*
 * Static helpers that decode image files, streams, assets, byte arrays and content URIs into
 * Android Bitmaps, and that crop, scale, flip, rotate, mask and save them. Sized decodes usually
 * take two passes: a bounds-only pass reads the dimensions, then one of the two computeSampleSize
 * overloads picks inSampleSize for the real decode. A stream read this way must be resettable or
 * reopenable. Several loaders then read the EXIF orientation with getImageFileOrientation and
 * apply it through getBitmapByOrientation. Transform methods build a new bitmap and recycle the
 * source when asked, but some return the source itself when nothing changes. Many methods turn an
 * OutOfMemoryError into a null result, and the class holds no state beyond two constants.
 */
package com.renvozo.library.account.util.bitmap;

import app.storage.FileUtils;
import app.storage.StreamUtils;
import storage.UriUtils;

import androidx.exifinterface.media.ExifInterface;

import io.source.StreamSource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.ScaleCalculator;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AccountBitmapUtils {
    private static final String TAG = "BitmapUtil";
    /**
     * 解码图片允许的最大像素总数
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;

    /**
     * Returns the pixels as packed ARGB ints in row-major order with a stride equal to the width,
     * so pixel (x, y) sits at index y * w + x. The result is null for a null or recycled bitmap,
     * or when the array cannot be allocated.
     */
    public static int[] bitmap2Int(Bitmap bmp) {
        int[] result = null;
        if (isAvailableBitmap(bmp)) {
            try {
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                result = new int[w * h];
                bmp.getPixels(result, 0, w, 0, 0, w, h);
            } catch (OutOfMemoryError e) {
                Debug.log(TAG, "内存溢出，发生OOM了", null);
            }
        }
        return result;
    }

    /**
     * Finds an unrounded sample size from two optional limits, where -1 turns a limit off;
     * computeSampleSize(Options, ...) rounds the result. The pixel limit gives a lower bound and
     * the minimum side gives an upper bound. When the two conflict, the lower bound wins so the
     * pixel limit still holds.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int w = options.outWidth;
        int h = options.outHeight;
        // This is the smallest divisor whose square brings the pixel count within the limit. For
        // 4000x3000 with a 1,000,000 limit it is ceil(sqrt(12)) = ceil(3.46) = 4.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * 1d * h / maxNumOfPixels));
        // This is the largest divisor that still leaves both sides at least minSideLength. For
        // 4000x3000 with 500 it is min(8, 6) = 6; with no side limit the cap is 128.
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w * 1d / minSideLength), Math.floor(h * 1d / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // When minSideLength is set, the largest allowed divisor is returned, because the conflict
        // case was handled above. With only a pixel limit, the smallest sufficient divisor is
        // returned, and with neither limit the result is 1.
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Turns a target box into a decoder sample size. It inverts the scale that maps the source
     * into the box under the given mode, then rounds up to a power of two when the factor is 8 or
     * less, or to a multiple of 8 above that. Any non-positive dimension means no scaling and
     * gives 1.
     */
    public static int computeSampleSize(int srcWidth, int srcHeight, int desWidth, int desHeight, ScaleCalculator.Mode mode) {
        float scale;
        if (srcWidth > 0 && srcHeight > 0 && desWidth > 0 && desHeight > 0) {
            float scaleX = 1.0f * desWidth / srcWidth;
            float scaleY = 1.0f * desHeight / srcHeight;
            switch (mode) {
                case FIT:
                    scale = Math.min(scaleX, scaleY);
                    break;
                case INSIDE:
                    // INSIDE caps the scale at 1, so a source smaller than the box gives 1 instead
                    // of an upscale. FIT can exceed 1, but the rounding below still yields 1 in
                    // that case.
                    scale = Math.min(1f, Math.min(scaleX, scaleY));
                    break;
                // CROP takes the larger ratio, aiming for the shorter side to fill the box, but
                // rounding up can still leave it short. For 4000x3000 into 1000x1000 the ratio is
                // 1/3, a factor of 3 rounds to 4, and the decode comes out at 1000x750.
                case CROP:
                    scale = Math.max(scaleX, scaleY);
                    break;
                default:
                    scale = 1f;
                    break;
            }
        } else {
            scale = 1f;
        }
        // An unknown mode or a bad size reaches this line with scale 1, so the factor is 1 and the
        // result is 1.
        float inSampleSizeF = 1f / scale;
        int byteAlign = 8;
        int inSampleSize;
        // Doubles from 1 until it reaches the factor. For 4000x3000 into 1000x1000 with INSIDE,
        // the scale is 0.25 and the factor 4, so the loop goes 1, 2, 4.
        if (inSampleSizeF <= byteAlign) {
            inSampleSize = 1;
            while (inSampleSize < inSampleSizeF) {
                inSampleSize <<= 1;
            }
        } else {
            // Above 8 the factor is rounded up to the next multiple of 8; a factor of 20 gives (20
            // + 7) / 8 * 8 = 24.
            inSampleSize = ((int) Math.ceil(inSampleSizeF) + byteAlign - 1) / byteAlign * byteAlign;
        }
        return inSampleSize;
    }

    /**
     * Same clamped crop, without recycling the source.
     */
    public static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height) {
        return cropBitmap(src, x, y, width, height, false);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the source. The source is drawn first, then the
     * mask is composited with DST_IN, which keeps the drawn source only where the mask has alpha.
     * The mask is drawn at its own pixel size from the top-left corner, not stretched. The result
     * is null if either input is null or recycled, and then neither one is recycled.
     */
    public static Bitmap cropBitmapByMaskBitmap(Bitmap srcBitmap, Bitmap
            maskBitmap, boolean release) {
        if (isAvailableBitmap(srcBitmap) && isAvailableBitmap(maskBitmap)) {
            Paint p = new Paint();
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            Bitmap b = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawBitmap(srcBitmap, null, new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()), null);
            c.drawBitmap(maskBitmap, null, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), p);
            // Recycling waits until both draws are done, because the canvas reads from both
            // bitmaps.
            if (release) {
                if (isAvailableBitmap(srcBitmap)) {
                    srcBitmap.recycle();
                }
                if (isAvailableBitmap(maskBitmap)) {
                    maskBitmap.recycle();
                }
            }

            return b;
        } else {
            return null;
        }
    }

    /**
     * Crops the center to a square whose side is the shorter side of the source, which must not be
     * null. An already square source is returned as is and is not recycled even when release is
     * true, so callers should check identity before recycling.
     */
    public static Bitmap cropCenterSquareByMinSide(Bitmap src, boolean release) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        if (srcWidth == srcHeight) {
            return src;
        }
        int dstWidth = Math.min(srcWidth, srcHeight);
        int dstHeight = dstWidth;
        Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, getBitmapConfig(src));
        Canvas canvas = new Canvas(dst);
        // Shifts the drawing left or up by half the excess so the middle lands in the square. For
        // 400x300 the target is 300x300 and the translation is (-50, 0).
        canvas.translate((dstWidth - srcWidth) / 2, (dstHeight - srcHeight) / 2);
        canvas.drawBitmap(src, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (release) {
            src.recycle();
        }

        return dst;
    }

    /**
     * Renders the drawable into a new bitmap of its intrinsic size, so it needs a positive
     * intrinsic width and height. Opaque drawables use RGB_565, which has no alpha channel and
     * half the bytes per pixel; anything else uses ARGB_8888.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, because a drawable draws into its bounds and not into
        // the canvas size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes a file at reduced size and resizes it to the target. A bounds pass reads the size, a
     * sample size comes from the width and height ratios, the file is decoded, and the result is
     * resized with filtering. It returns null for an empty path, an unreadable image or a failed
     * decode. On OutOfMemoryError it retries with both targets halved.
     */
    public static Bitmap extractThumbNail(final String filePath, final int width, final int height, final boolean crop) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            if (options.outHeight <= 0 || options.outWidth <= 0) {
                return null;
            }
            int srcWidth = options.outWidth;
            // The sample size is the truncated ratio of source to target: the larger of the two
            // ratios when crop is true, the smaller otherwise. For 4000x3000 into 200x200 the
            // ratios are 20 and 15, so crop gives 20 and no crop gives 15.
            int srcHeight = options.outHeight;
            // Load optimal sized image
            options.inSampleSize = (int) (crop ? (options.outHeight * 1.0 / height <
                    options.outWidth * 1.0 / width ? (options.outWidth * 1.0 / width)
                    : (options.outHeight * 1.0 / height)) : (options.outHeight * 1.0 / height > options.outWidth * 1.0 /
                    width ? (options.outWidth * 1.0 / width)
                    : (options.outHeight * 1.0 / height)));
            // Truncation turns a ratio below 2 into 0 or 1, and both are raised to 1, meaning no
            // sampling.
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // Raises the sample size one step at a time while the pixel count, divided once by it,
            // stays above the limit. An 8000x6000 source (48,000,000 pixels) needs at least 18,
            // because 48,000,000 / 17 is still above 2,764,800.
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
                options.inSampleSize++;
            }
            Log.d(TAG, "extractThumbNail: extract beX = " + options.outWidth * 1.0 / width + ", beY = " + options.outHeight * 1.0 / height + ",inSampleSize = " + options.inSampleSize);

            // The same options object is reused, so the chosen sample size applies to the real
            // decode.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                Log.e(TAG, "bitmap decode failed");
                return null;
            }

            int scaleWidth = width;
            int scaleHeight = height;

            // With crop, one target side is recomputed so the result keeps the source aspect
            // ratio; the side with the larger ratio matches the target. For 4000x3000 into 200x200
            // the ratios are 20 and 15, so the height becomes 3000 / 20 = 150 and the output is
            // 200x150. Without crop, the output is exactly width x height, whatever the aspect.
            if (crop) {
                if (srcWidth * 1.0 / width > srcHeight * 1.0 / height) {
                    scaleHeight = (int) (srcHeight * 1.0 / (srcWidth * 1.0 / width));
                } else {
                    scaleWidth = (int) (srcWidth * 1.0 / (srcHeight * 1.0 / height));
                }
            }

            // Create scaled version of the bitmap
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            // createScaledBitmap can return the same object when no resize is needed. Recycling
            // only a distinct result keeps the returned bitmap valid.
            if (scaledBitmap != null && scaledBitmap != bitmap) {
                bitmap.recycle();
                return scaledBitmap;
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decode bitmap failed: " + e.getMessage());
            // Anything decoded before the error is freed before the retry. Halving both targets
            // with integer division raises the ratios, and so the sample size, on the next
            // attempt.
            if (bitmap != null) {
                bitmap.recycle();
            }
            // 缩小一倍再来一次
            return extractThumbNail(filePath, width / 2, height / 2, crop);
        }
    }

    /**
     * Mirrors left to right without recycling the source.
     */
    public static Bitmap flipHorizontal(Bitmap src) {
        return flipHorizontal(src, false);
    }

    /**
     * Mirrors top to bottom without recycling the source.
     */
    public static Bitmap flipVertical(Bitmap src) {
        return flipVertical(src, false);
    }

    /**
     * Returns width over height from a bounds-only decode, with no pixel memory allocated;
     * 4000x3000 gives 1.333. It returns 0 when the height is not positive, which includes files
     * the decoder cannot read.
     */
    public static float getAspectRatio(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (height > 0) {
            return width * 1f / height;
        } else {
            return 0;
        }
    }

    /**
     * Applies an orientation code of the kind getImageFileOrientation returns. 2 mirrors
     * horizontally, 3 rotates 180 degrees and 4 mirrors vertically. 5 mirrors then rotates 270, 6
     * rotates 90, 7 mirrors then rotates 90, and 8 rotates 270. Any other code leaves the matrix
     * as the identity, and the input comes back unchanged.
     */
    public static Bitmap getBitmapByOrientation(Bitmap in, int orientation, boolean flag) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.postScale(-1, 1);
                break;
            case 3:
                matrix.postRotate(180);
                break;
            case 4:
                matrix.postScale(1, -1);
                break;
            case 5:
                matrix.postScale(-1, 1);
                matrix.postRotate(270);
                break;
            case 6:
                matrix.postRotate(90);
                break;
            case 7:
                matrix.postScale(-1, 1);
                matrix.postRotate(90);
                break;
            case 8:
                matrix.postRotate(270);
                break;
        }

        Bitmap bitmap;
        // A new bitmap is built only for a non-identity matrix. Rotations by 90 or 270 swap width
        // and height, so 4000x3000 becomes 3000x4000.
        if (!matrix.isIdentity()) {
            int width = in.getWidth();
            int height = in.getHeight();
            bitmap = Bitmap.createBitmap(in, 0, 0, width, height, matrix, true);
        } else {
            bitmap = in;
        }
        // The input is recycled only when a new bitmap was made, so the returned bitmap is never
        // one that was just recycled.
        if (flag && bitmap != in) {
            in.recycle();
        }
        return bitmap;
    }

    /**
     * Some bitmaps report a null config, so ARGB_8888 is the fallback and createBitmap always gets
     * a valid config.
     */
    private static Bitmap.Config getBitmapConfig(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }

    /**
     * Scales the source to a frame. With fitMode true it picks the scale that keeps the whole
     * image inside the frame; with false, the scale that makes it cover the frame. getScaleValue's
     * insideMode is the negation of fitMode here. The result is a new bitmap, or null for a null
     * or recycled source or on OutOfMemoryError.
     */
    public static Bitmap getBitmapFittingSize(Bitmap srcBitmap, float fillWidth,
                                              float fillHeight, boolean fitMode, boolean release) {
        if (!isAvailableBitmap(srcBitmap)) {
            return null;
        }
        Bitmap dstBitmap = null;
        float srcW = srcBitmap.getWidth();
        float srcH = srcBitmap.getHeight();
        boolean inside = !fitMode;
        try {
            float scale = getScaleValue(fillWidth, fillHeight, srcW, srcH, inside);
            // A scale of exactly 1.0 takes a mutable ARGB_8888 copy, so the caller still gets a
            // separate bitmap that survives recycling the source.
            if (scale == 1.0f) {
                // 不用缩放
                dstBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                // Sizes are rounded up so the result is never a pixel short; 201x100 at 0.5 gives
                // 101x50.
                dstBitmap = Bitmap.createScaledBitmap(srcBitmap,
                        (int) Math.ceil(srcW * scale),
                        (int) Math.ceil(srcH * scale), true);
            }
        } catch (OutOfMemoryError e) {
            Debug.d(e);
        }
        // This runs whether or not scaling succeeded, so with release true a null result still
        // leaves the source recycled.
        if (release) {
            release(srcBitmap);
        }
        return dstBitmap;
    }

    /**
     * Resolves the URI to a file path and reads its EXIF orientation. When no path is found it
     * returns 1, a code that getBitmapByOrientation leaves untransformed.
     */
    public static int getBitmapOrientation(Context context, Uri inputUri) {
        String path = UriUtils.getFilePath(context, inputUri);
        if (path != null) {
            return getImageFileOrientation(path);
        }
        return 1;
    }

    /**
     * Counts the bytes of pixel storage as row stride times height, so any row padding is
     * included; a 100x100 ARGB_8888 bitmap with 400-byte rows gives 40,000. It returns 0 for a
     * null or recycled bitmap.
     */
    public static int getBitmapSize(Bitmap bmp) {
        int size = 0;
        if (isAvailableBitmap(bmp)) {
            size = bmp.getRowBytes() * bmp.getHeight();
        }
        return size;
    }

    /**
     * Returns {width, height}, both -1 for a null path. Otherwise the values come straight from a
     * bounds-only decode, and a file the decoder cannot read reports -1 for both.
     */
    public static int[] getBitmapWidthAndHeightByPath(String path) {
        int[] result = new int[2];
        Arrays.fill(result, -1);

        if (path == null) {
            return result;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        result[0] = options.outWidth;
        result[1] = options.outHeight;

        return result;
    }

    /**
     * Reads the EXIF orientation tag. It falls back to 1 both when the tag is absent and when the
     * file cannot be opened or parsed.
     */
    public static int getImageFileOrientation(String filePath) {
        int exifOrientation;
        try {
            ExifInterface exifReader = new ExifInterface(filePath);
            exifOrientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        } catch (Exception e) {
            exifOrientation = 1;
            e.printStackTrace();
        }
        return exifOrientation;
    }

    /**
     * Picks one of two uniform scales, comparing aspect ratios by cross-multiplication so no
     * division is needed. With insideMode true it chooses the side that makes the source fill the
     * frame, so the other side can overflow; with false, the side that makes it fit. For 200x100
     * into a 100x100 frame, true gives 100 / 100 = 1 and keeps 200x100, while false gives 100 /
     * 200 = 0.5 and gives 100x50.
     */
    public static float getScaleValue(float frameWidth, float frameHeight,
                                      float srcWidth, float srcHeight, boolean insideMode) {
        float scale;
        if (insideMode) {
            // True when the source is relatively wider than the frame.
            if (srcWidth * frameHeight > srcHeight * frameWidth) {
                // 按高度缩放
                scale = frameHeight / srcHeight;
            } else {
                // 按宽度缩放
                scale = frameWidth / srcWidth;
            }
        } else {
            // Same comparison, with the opposite side chosen.
            if (srcWidth * frameHeight > srcHeight * frameWidth) {
                // 按宽度缩放
                scale = frameWidth / srcWidth;
            } else {
                // 按高度缩放
                scale = frameHeight / srcHeight;
            }
        }
        return scale;
    }

    /**
     * Null and recycled both count as unusable, which is why the methods here check this before
     * touching the pixels.
     */
    public static boolean isAvailableBitmap(Bitmap bmp) {
        return bmp != null && !bmp.isRecycled();
    }

    /**
     * Opens an asset and decodes it fully when either size is -1. Otherwise the sample size uses
     * desWidth * desHeight as a pixel budget, and that path rewinds the stream with reset() after
     * its bounds pass. The stream is closed in finally, and an IOException yields null.
     */
    public static Bitmap loadBitmapFromAssetFile(Context context, String path,
                                                 int desWidth, int desHeight) {
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = context.getAssets().open(path);
            if (desWidth == -1 || desHeight == -1) {
                bitmap = loadBitmapFromStream(stream);
            } else {
                bitmap = loadBitmapFromStream(stream, desWidth, desHeight);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Full-size decode with no sampling.
     */
    public static Bitmap loadBitmapFromByte(byte[] data) {
        return loadBitmapFromByte(data, -1, -1);
    }

    /**
     * 从给定路径的文件中解析出Bitmap
     *
     * @param path 文件路径
     * @return Bitmap
     */
    @Deprecated
    public static Bitmap loadBitmapFromFile(String path) {
        // Passing -1 for both sizes selects the unsampled decode.
        return loadBitmapFromFile(path, -1, -1);
    }

    /**
     * With every limit at -1 and no fixed sample size, the private overload decodes at sample size
     * 1 and then applies the EXIF orientation.
     */
    public static Bitmap loadBitmapFromSDcard(String path) {
        return loadBitmapFromSDcard(path, -1, -1, -1);
    }

    /**
     * Decodes the whole stream at its stored density as ARGB_8888 and closes the stream whatever
     * happens. It returns null for a null source or on IOException or OutOfMemoryError, and a null
     * from the decoder for unreadable data also passes through.
     */
    public static Bitmap loadBitmapFromStream(Context context, StreamSource source) {
        if (source != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inScaled = false;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Rect rect = new Rect();
                InputStream stream = source.openStream();
                try {
                    return BitmapFactory.decodeStream(stream,
                            rect, options);
                } finally {
                    StreamUtils.closeQuietly(stream);
                }
            } catch (OutOfMemoryError e) {
                Debug.d(e);
            } catch (IOException e) {
                Debug.d(e);
            }
        }
        return null;
    }

    /**
     * Same decode as loadBitmapFromStream(Context, StreamSource), except that density scaling
     * stays on and the target density is the screen's.
     */
    public static Bitmap loadBitmapFromStreamScaleDpi(Context context, StreamSource source) {
        if (source != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The context must not be null here, because the screen density is read from its
                // resources.
                options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                InputStream stream = source.openStream();
                try {
                    return BitmapFactory.decodeStream(stream,
                            new Rect(), options);
                } finally {
                    StreamUtils.closeQuietly(stream);
                }
            } catch (OutOfMemoryError e) {
                Debug.d(e);
            } catch (IOException e) {
                Debug.d(e);
            }
        }
        return null;
    }

    /**
     * The third argument is passed on as a fixed sample size, not as a height. A positive value is
     * used directly; otherwise sampling falls back to 1, since both limits are -1. The result is
     * rotated by its EXIF orientation.
     */
    @Deprecated
    public static Bitmap loadBitmapFromUri(Context context, Uri uri, int desHeight) {
        if (context == null || uri == null) {
            return null;
        }
        return loadBitmapFromSDcard(UriUtils.getFilePath(context, uri), -1, -1, desHeight);
    }

    /**
     * Limits of 0 skip the bounds pass in the three-argument overload, so the file is decoded at
     * full size.
     */
    public static Bitmap loadFromFile(String filePath) {
        return loadFromFile(filePath, 0, 0);
    }

    /**
     * Limits of 0 mean no sampling, but the EXIF orientation is still applied.
     */
    public static Bitmap loadFromUri(Context context, Uri uri) {
        return loadFromUri(context, uri, 0, 0);
    }

    /**
     * 从文件路径读取一个Bitmap
     */
    public static Bitmap loadFromFile(String filePath, int minSideLength, int maxNumOfPixels) {
        // Decodes a path with an optional sample size. A bounds pass runs only when both arguments
        // are positive, and they go to computeSampleSize as the target width and height in INSIDE
        // mode, so 4000x3000 with 1000 and 1000 gives 4. Unlike loadFromUri, this applies no EXIF
        // rotation.
        if (!FileUtils.isPathAccessible(filePath)) {
            return null;
        }
        boolean purgeable = true;
        Bitmap.Config prefer_Config = Bitmap.Config.ARGB_8888;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = prefer_Config;
        if (minSideLength > 0 && maxNumOfPixels > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, minSideLength, maxNumOfPixels,
                    ScaleCalculator.Mode.INSIDE);
            Debug.log(TAG, "options.inSampleSize = " + options.inSampleSize, null);
        }
        // This must be cleared before the real decode, or the decoder would read only the bounds
        // again.
        options.inJustDecodeBounds = false;
        options.inPurgeable = purgeable;
        try {
            // OutOfMemoryError is an Error, not an Exception, so it is not caught here and reaches
            // the caller.
            return BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e) {
            Debug.d(e);
            return null;
        }
    }

    /**
     * @param context 上下文
     * @param uri     图片uri
     */
    public static Bitmap loadFromUri(Context context, Uri uri, int minSideLength, int maxNumOfPixels) {
        // Reads through a read-only file descriptor from the content resolver, so it needs no file
        // path. Sampling follows loadFromFile and treats both limits as INSIDE target sizes only
        // when both are positive. The decoded bitmap is then rotated from the EXIF orientation
        // read through the same descriptor, and the unrotated one is recycled when a new one is
        // made. The descriptor and the stream are both closed in finally.
        if (context == null || uri == null) {
            return null;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                return null;
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            boolean purgeable = true;
            Bitmap.Config prefer_Config = Bitmap.Config.ARGB_8888;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = prefer_Config;
            if (minSideLength > 0 && maxNumOfPixels > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, minSideLength, maxNumOfPixels,
                        ScaleCalculator.Mode.INSIDE);
                Debug.log(TAG, "options.inSampleSize = " + options.inSampleSize, null);
            }
            options.inJustDecodeBounds = false;
            options.inPurgeable = purgeable;
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            if (bitmap == null) {
                return null;
            }
            inputStream = new FileInputStream(fileDescriptor);
            // If reading the EXIF data throws, the catch blocks fall through to the final return,
            // which hands back the decoded bitmap without rotation.
            return AccountBitmapUtils.getBitmapByOrientation(bitmap, new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1), true);
        } catch (OutOfMemoryError e) {
            Debug.d(e);
        } catch (IOException e) {
            Debug.d(e);
        } catch (Exception e) {
            Debug.d(e);
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            StreamUtils.closeQuietly(inputStream);
        }
        return bitmap;
    }

    /**
     * Does nothing for null or already recycled bitmaps, so calling it twice on the same object is
     * harmless.
     */
    public static void release(Bitmap bmp) {
        if (isAvailableBitmap(bmp)) {
            bmp.recycle();
        }
    }

    /**
     * Stretches the whole source onto an exact width x height canvas with filtering and dithering,
     * without keeping the aspect ratio. The source is recycled only after the draw, so if
     * allocation fails with release set, the source stays valid and null is returned.
     */
    public static Bitmap resizeBitmap(Bitmap src, int width, int height, boolean release) {
        if (!isAvailableBitmap(src)) {
            return null;
        }
        Bitmap dst = null;
        try {
            dst = Bitmap.createBitmap(width, height, getBitmapConfig(src));
            Canvas canvas = new Canvas(dst);
            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()),
                    new Rect(0, 0, width, height), paint);
            if (release) {
                release(src);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return dst;
    }

    /**
     * Rotation about the origin, without recycling the source.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap src, float degree) {
        return rotateBitmapByDegree(src, degree, false);
    }

    /**
     * 将Bitmap存到SD卡上
     *
     * @param bitmap bitmap to be saved
     * @param path   path to be saved
     * @param format Bitmap.CompressFormat
     * @return true if success
     */
    public static boolean saveBitmap2SD(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // Creates the file if needed; an existing file is reused, because the false result of
        // createNewFile is ignored. It writes the bitmap at quality 100, which matters only for
        // lossy formats, and returns what compress reported. Failing to create, open, flush or
        // close the file returns false, and the parent directory must already exist.
        File file = new File(path);
        try {
            file.createNewFile();
        } catch (IOException e1) {
            Debug.e(e1);
            return false;
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Debug.e(e);
            return false;
        }
        boolean compressed = bitmap.compress(format, 100, fileOutputStream);

        try {
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            Debug.e(e);
            return false;
        }
        return compressed;
    }

    /**
     * Draws the source into a canvas scaled by the factor, with the output size rounded to the
     * nearest pixel. When rounding leaves the size unchanged, the source itself is returned and is
     * not recycled even with release set; 101x99 at 1.004 rounds back to 101x99.
     */
    public static Bitmap scaleBitmap(Bitmap src, float scale, boolean release) {
        if (!isAvailableBitmap(src)) {
            return null;
        }
        Bitmap dst = null;
        int dstW, dstH;
        dstW = Math.round(src.getWidth() * scale);
        dstH = Math.round(src.getHeight() * scale);
        if (dstW == src.getWidth() && dstH == src.getHeight()) {
            return src;
        }
        try {
            dst = Bitmap.createBitmap(dstW, dstH, getBitmapConfig(src));
            Canvas canvas = new Canvas(dst);
            // Scaling the canvas keeps the draw at the origin, and the destination size above was
            // already rounded to match.
            canvas.scale(scale, scale);
            canvas.drawBitmap(src, 0f, 0f, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (release) {
                release(src);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return dst;
    }

    /**
     * 裁剪图片
     *
     * @param src      图片
     * @param x        x
     * @param y        y
     * @param width    要剪切的宽
     * @param height   要剪切的高
     * @param isRecycled 是否回收源图片
     * @return 剪切的图片
     */
    public static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height, boolean isRecycled) {
        // Clamps the requested rectangle to the right and bottom edges before copying. In a 100x80
        // source, x = 60 with width 50 becomes width 40, and x = 120 leaves nothing, so null is
        // returned. The copy keeps the source density.
        if (!isAvailableBitmap(src)) {
            return null;
        }
        Bitmap dst = null;
        try {
            int right = src.getWidth();
            if (x + width > right) {
                width = right - x;
                if (width < 0) {
                    width = 0;
                }
            }
            int bottom = src.getHeight();
            if (y + height > bottom) {
                height = bottom - y;
                if (height < 0) {
                    height = 0;
                }
            }
            // An empty rectangle after clamping returns null before any allocation, and then the
            // source is not recycled.
            if (width == 0 || height == 0) {
                return dst;
            }
            dst = Bitmap.createBitmap(width, height, getBitmapConfig(src));
            dst.setDensity(src.getDensity());

            Canvas canvas = new Canvas(dst);
            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setAntiAlias(true);
            canvas.drawBitmap(src, new Rect(x, y, x + width, y + height),
                    new Rect(0, 0, width, height), paint);
            if (isRecycled) {
                release(src);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return dst;
    }

    /**
     * 镜像翻转
     *
     * @param src 源图片
     * @param release 是否回收源图片
     * @return 翻转后的图片
     */
    public static Bitmap flipHorizontal(Bitmap src, boolean release) {
        // preScale(-1, 1) mirrors across the vertical axis, and createBitmap moves the result back
        // into positive coordinates, so the output keeps the source size. With release set the
        // source is recycled even if allocation failed, and then null is returned.
        if (!isAvailableBitmap(src)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Debug.log(TAG, "内存溢出，发生OOM了", null);
        }
        if (release) {
            release(src);
        }
        return bitmap;
    }

    /**
     * 上下翻转
     *
     * @param src 源图片
     * @param release 是否回收源图片
     * @return 翻转后的图片
     */
    public static Bitmap flipVertical(Bitmap src, boolean release) {
        // Same as flipHorizontal but with preScale(1, -1), mirroring top to bottom; release
        // likewise applies even on failure.
        if (!isAvailableBitmap(src)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);
            bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Debug.log(TAG, "内存溢出，发生OOM了", null);
        }
        if (release) {
            release(src);
        }
        return bitmap;
    }

    /**
     * 检查文件时候是图片文件
     *
     * @param path 文件路径
     * @return true 时图片文件，其他情况为false
     */
    public static boolean isAvailableBitmap(String path) {
        // Checks that the file decodes through a bounds-only decode, so no pixels are allocated;
        // both dimensions must be positive.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outHeight > 0 && options.outWidth > 0;
    }

    /**
     * 从给定的数据中初始化出一个缩放了的图片文件,若desWidth,desHeight 是-1，那么图片将不会
     * 被缩放
     *
     * @param data      图片数据
     * @param desWidth  初始化图片的宽
     * @param desHeight 初始化图片的高
     * @return 初始化出来的图片
     */
    public static Bitmap loadBitmapFromByte(byte[] data, int desWidth, int desHeight) {
        // Wraps the array in a ByteArrayInputStream, whose reset() returns to the start. This lets
        // the sized path read the data again after its bounds pass.
        if (data == null) {
            return null;
        }
        InputStream stream = new ByteArrayInputStream(data, 0, data.length);
        if (desHeight != -1 && desWidth != -1) {
            return loadBitmapFromStream(stream, desWidth, desHeight);
        } else {
            return loadBitmapFromStream(stream);
        }
    }

    /**
     * Sized loads wrap the file in a BufferedInputStream marked with Integer.MAX_VALUE, so reset()
     * can go back to the start after the bounds pass. The buffer can grow to hold every byte read
     * in that pass. Only the FileInputStream is closed, which releases the file.
     */
    @Deprecated
    public static Bitmap loadBitmapFromFile(String path, int desWidth, int desHeight) {
        if (!FileUtils.isPathAccessible(path)) {
            return null;
        }
        Bitmap bitmap = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(path);
            if (desHeight != -1 && desWidth != -1) {
                InputStream buffered = new BufferedInputStream(stream);
                buffered.mark(Integer.MAX_VALUE);
                bitmap = loadBitmapFromStream(buffered, desWidth, desHeight);
            } else {
                bitmap = loadBitmapFromStream(stream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Treats the two sizes as a pixel budget: desWidth * desHeight becomes maxNumOfPixels with no
     * side limit. So 500x500 on a 4000x3000 file gives ceil(sqrt(48)) = 7, rounded to 8, decoding
     * at 500x375, and the EXIF orientation is then applied.
     */
    public static Bitmap loadBitmapFromSDcard(String path, int desWidth, int desHeight) {
        return loadBitmapFromSDcard(path, -1, desWidth * desHeight, -1);
    }

    /**
     * desWidth * desHeight is the pixel budget, but a positive sampleSize overrides it.
     */
    @Deprecated
    public static Bitmap loadBitmapFromUri(Context context, Uri uri, int desWidth, int desHeight, int sampleSize) {
        if (context == null || uri == null) {
            return null;
        }
        return loadBitmapFromSDcard(UriUtils.getFilePath(context, uri), -1, desWidth * desHeight, sampleSize);
    }

    /**
     * Rotates about the origin; createBitmap moves the result back into view and sizes it to the
     * rotated bounds, so 100x50 turned 90 degrees gives 50x100. With release set the source is
     * recycled, even after a failed allocation.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap src, float degree, boolean release) {
        if (!isAvailableBitmap(src)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Debug.d(e);
        }
        if (release) {
            release(src);
        }
        return bitmap;
    }

    /**
     * The core path loader. It runs a bounds pass, then takes either the fixed sampleSize or a
     * computed one, passing desWidth and desHeight as minSideLength and maxNumOfPixels. It then
     * does a full decode and an EXIF rotation that recycles the unrotated bitmap. Exceptions while
     * decoding yield null, but OutOfMemoryError is not caught and reaches the caller.
     */
    private static Bitmap loadBitmapFromSDcard(String path, int desWidth, int desHeight,
                                               int sampleSize) throws OutOfMemoryError {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if (sampleSize > 0) {
            options.inSampleSize = sampleSize;
        } else {
            options.inSampleSize = computeSampleSize(options, desWidth, desHeight);
        }

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = null;
        try {
            // get thumbSize bitmap
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }

        // rotate

        int orientation = getImageFileOrientation(path);
        bitmap = getBitmapByOrientation(bitmap, orientation, true);

        return bitmap;
    }

    /**
     * Compute the sample size as a function of minSideLength
     * and maxNumOfPixels.
     * minSideLength is used to specify that minimal width or height of a
     * bitmap.
     * maxNumOfPixels is used to specify the maximal size in pixels that is
     * tolerable in terms of memory usage.
     * <p/>
     * The function returns a sample size based on the constraints.
     * Both size and minSideLength can be passed in as -1
     * which indicates no care of the corresponding constraint.
     * The functions prefers returning a sample size that
     * generates a smaller bitmap, unless minSideLength = -1.
     * <p/>
     * Also, the function rounds up the sample size to a power of 2 or multiple
     * of 8 because BitmapFactory only honors sample size this way.
     * For example, BitmapFactory downsamples an image by 2 even though the
     * request is 3. So we round up the sample size to avoid OOM.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // For example, 4000x3000 with a 100,000-pixel limit gives an initial 11 (the ceiling of
        // sqrt(120)), which rounds to 16. With a 1,000,000 limit it gives 4, already a power of
        // two.
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            int byteAlign = 8;
            roundedSize = (initialSize + byteAlign - 1) / byteAlign * byteAlign;
        }

        return roundedSize;
    }

    /**
     * Full-size asset decode, since -1 turns sampling off.
     */
    public static Bitmap loadBitmapFromAssetFile(Context context, String path) {
        return loadBitmapFromAssetFile(context, path, -1, -1);
    }

    /**
     * Opens the source twice, so the source must be able to reopen from the start. The first
     * stream is used up by the bounds pass and closed, and a fresh one serves the real decode. The
     * sample size uses desWidth * desHeight as a pixel budget. Errors yield null, and the last
     * opened stream is closed in finally.
     */
    public static Bitmap loadBitmapFromStream(Context context, StreamSource source, int desWidth,
                                              int desHeight) {
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = source.openStream();
            // Decode inSampleSize only
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = true;
            Rect outPadding = new Rect();
            BitmapFactory.decodeStream(stream, outPadding, options);
            options.inSampleSize = computeSampleSize(options, -1, desWidth * desHeight);
            Debug.log(TAG, "options.inSampleSize = " + options.inSampleSize, null);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            // Closing before reopening keeps one stream open at a time, leaving finally only the
            // second one to close.
            stream.close();
            stream = source.openStream();

            bitmap = BitmapFactory.decodeStream(stream, outPadding, options);
        } catch (OutOfMemoryError e) {
            Debug.d(e);
        } catch (IOException e) {
            Debug.d(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Debug.d(e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Full decode at the stored density. The caller keeps ownership of the stream and must close
     * it.
     */
    public static Bitmap loadBitmapFromStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Rect rect = new Rect();
            return BitmapFactory.decodeStream(inputStream, rect, options);
        } catch (OutOfMemoryError e) {
            Debug.d(e);
            return null;
        }
    }

    /**
     * Two decodes on one stream: a bounds pass, reset(), then the real decode with a sample size
     * from desWidth * desHeight as a pixel budget. The stream must support mark and reset from its
     * start. If reset() throws, the error is logged and the second decode reads from the current
     * position. The stream is not closed here.
     */
    public static Bitmap loadBitmapFromStream(InputStream stream, int desWidth, int desHeight) {
        // Decode inSampleSize only
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        Rect outPadding = new Rect();
        BitmapFactory.decodeStream(stream, outPadding, options);
        try {
            stream.reset();
        } catch (IOException e) {
            Debug.d(e);
        }
        options.inSampleSize = computeSampleSize(options, -1, desWidth * desHeight);
        Debug.log(TAG, "options.inSampleSize = " + options.inSampleSize, null);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(stream, outPadding, options);
        } catch (OutOfMemoryError e) {
            Debug.d(e);
        }
        return bitmap;
    }

}
