package com.renvozo.core.types;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the image core's native face data (libmttypes, not available here): an empty
 * face-data object with its own handle, which the cache utilities hand to native code.
 */
public class FaceData {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private final long mInstance = NEXT_HANDLE.getAndIncrement();

    public long nativeInstance() {
        return mInstance;
    }
}
