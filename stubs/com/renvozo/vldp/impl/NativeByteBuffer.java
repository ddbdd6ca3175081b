package com.renvozo.vldp.impl;

import java.nio.ByteBuffer;

/**
 * Stand-in for the vision data library's native byte buffer (libvldp, not available here): it
 * refers to a Java buffer or to a native pixel address and its size.
 */
public class NativeByteBuffer {
    private ByteBuffer mBuffer;
    private long mAddress;
    private int mSize;

    public NativeByteBuffer(int size) {
        mSize = size;
    }

    public void setRefNative(ByteBuffer buffer, int size, int flag) {
        mBuffer = buffer;
        mAddress = 0;
        mSize = size;
    }

    public void setRefNative(long address, int size, int flag) {
        mBuffer = null;
        mAddress = address;
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }

    public void release() {
        mBuffer = null;
        mAddress = 0;
        mSize = 0;
    }
}
