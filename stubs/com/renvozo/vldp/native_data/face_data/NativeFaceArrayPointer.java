package com.renvozo.vldp.native_data.face_data;

/**
 * Stand-in for the vision data library's native face array (libvldp, not available here).
 */
public class NativeFaceArrayPointer {
    private final NativeFace[] refs;

    public NativeFaceArrayPointer(NativeFace... faces) {
        refs = faces;
    }

    public int getArraySize() {
        return refs.length;
    }

    public NativeFace getRefAt(int index) {
        return refs[index];
    }
}
