package com.renvozo.vldp.native_data.base_data;

/**
 * Stand-in for the vision data library's native array of float arrays (libvldp, not available
 * here).
 */
public class NativeFloatArrayPointerArrayPointer {
    private final NativeFloatArrayPointer[] refs;

    public NativeFloatArrayPointerArrayPointer(int size) {
        refs = new NativeFloatArrayPointer[Math.max(size, 0)];
    }

    public int getArraySize() {
        return refs.length;
    }

    public NativeFloatArrayPointer getRefAt(int index) {
        return refs[index];
    }

    public void setRefAt(NativeFloatArrayPointer ref, int index) {
        refs[index] = ref;
    }
}
