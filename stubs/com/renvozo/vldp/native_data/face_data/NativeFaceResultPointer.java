package com.renvozo.vldp.native_data.face_data;

/**
 * Stand-in for the vision data library's pointer to a face result (libvldp, not available here).
 */
public class NativeFaceResultPointer {
    private final NativeFaceResult mRef;

    public NativeFaceResultPointer(NativeFaceResult ref) {
        mRef = ref;
    }

    public boolean isNull() {
        return mRef == null;
    }

    public NativeFaceResult getRef() {
        return mRef;
    }
}
