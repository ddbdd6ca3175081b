package com.renvozo.vldp.native_data.other_data;

/**
 * Stand-in for the vision data library's array of scene classifications (libvldp, not available
 * here).
 */
public class NativeImageRecognitionArrayPointer {
    private final NativeImageRecognition[] mRefs;

    public NativeImageRecognitionArrayPointer(NativeImageRecognition... refs) {
        mRefs = refs;
    }

    public int getArraySize() {
        return mRefs.length;
    }

    public NativeImageRecognition getRefAt(int index) {
        return mRefs[index];
    }
}
