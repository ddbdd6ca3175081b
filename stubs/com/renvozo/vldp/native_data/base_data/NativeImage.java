package com.renvozo.vldp.native_data.base_data;

import com.renvozo.vldp.impl.NativeByteBuffer;

/**
 * Stand-in for the vision data library's native image (libvldp, not available here): a view of a
 * byte buffer with a pixel format, size, row stride and orientation; null until it refers to a
 * buffer.
 */
public class NativeImage {
    private NativeByteBuffer mBuffer;
    private int mWidth;
    private int mHeight;

    public void resetRef(NativeByteBuffer buffer, int format, int width, int height, int stride, int orientation) {
        mBuffer = buffer;
        mWidth = width;
        mHeight = height;
    }

    public boolean isNull() {
        return mBuffer == null || mWidth <= 0 || mHeight <= 0;
    }

    public void release() {
        mBuffer = null;
    }
}
