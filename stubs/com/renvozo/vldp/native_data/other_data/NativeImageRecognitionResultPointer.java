package com.renvozo.vldp.native_data.other_data;

/**
 * Stand-in for the vision data library's pointer to an image recognition result (libvldp, not
 * available here).
 */
public class NativeImageRecognitionResultPointer {
    private final NativeImageRecognitionResult mRef;

    public NativeImageRecognitionResultPointer(NativeImageRecognitionResult ref) {
        mRef = ref;
    }

    public boolean isNull() {
        return mRef == null;
    }

    public NativeImageRecognitionResult getRef() {
        return mRef;
    }
}
