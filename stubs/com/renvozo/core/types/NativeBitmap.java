package com.renvozo.core.types;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the image core's native bitmap (libmttypes, not available here): the image is
 * held as an android Bitmap and its native instance is a handle into a table of live bitmaps, so
 * that the Java side can hand images on and get images of the right size back.
 */
public class NativeBitmap {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, NativeBitmap> LIVE = new ConcurrentHashMap<>();

    private final long mInstance;
    private Bitmap mImage;
    private int mWidth;
    private int mHeight;
    private boolean mRecycled;

    private NativeBitmap(Bitmap image, int width, int height) {
        mInstance = NEXT_HANDLE.getAndIncrement();
        mImage = image;
        mWidth = width;
        mHeight = height;
        LIVE.put(mInstance, this);
    }

    public static NativeBitmap createBitmap() {
        return new NativeBitmap(null, 0, 0);
    }

    public static NativeBitmap createBitmap(int width, int height) {
        Bitmap image = width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
        return new NativeBitmap(image, Math.max(width, 0), Math.max(height, 0));
    }

    public static NativeBitmap createBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return createBitmap();
        }
        return new NativeBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), bitmap.getWidth(), bitmap.getHeight());
    }

    /** The bitmap behind a native instance; a handle that is not live gives an empty one of the given size. */
    public static NativeBitmap newNativeBitmapBy(long instance, int width, int height) {
        NativeBitmap live = LIVE.get(instance);
        return live != null ? live : createBitmap(width, height);
    }

    public long nativeInstance() {
        return mRecycled ? 0 : mInstance;
    }

    /** No pixels live in native memory here. */
    public long getPixelsPointer() {
        return 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The held image is ARGB_8888: four channels a pixel. */
    public int getNumOfChannels() {
        return 4;
    }

    public Bitmap getImage() {
        return mImage;
    }

    /** Marks the pixels as changed by native code; nothing is cached here, so nothing to drop. */
    public void invalidate() {
    }

    /** A new bitmap with its own copy of the pixels. */
    public NativeBitmap copy() {
        return mImage == null ? new NativeBitmap(null, mWidth, mHeight) : createBitmap(mImage);
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public void recycle() {
        if (!mRecycled) {
            mRecycled = true;
            LIVE.remove(mInstance);
            mImage = null;
        }
    }
}
