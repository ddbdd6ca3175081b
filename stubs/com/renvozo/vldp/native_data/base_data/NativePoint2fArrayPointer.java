package com.renvozo.vldp.native_data.base_data;

/**
 * Stand-in for the vision data library's native point array (libvldp, not available here).
 */
public class NativePoint2fArrayPointer {
    private final NativePoint2f[] refs;

    public NativePoint2fArrayPointer(NativePoint2f... points) {
        refs = points;
    }

    public int getArraySize() {
        return refs.length;
    }

    public NativePoint2f getRefAt(int index) {
        return refs[index];
    }
}
