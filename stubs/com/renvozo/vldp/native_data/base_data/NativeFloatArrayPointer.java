package com.renvozo.vldp.native_data.base_data;

/**
 * Stand-in for the vision data library's native float array (libvldp, not available here): the
 * values are held in a Java array.
 */
public class NativeFloatArrayPointer {
    private float[] values;

    public NativeFloatArrayPointer(int size) {
        values = new float[Math.max(size, 0)];
    }

    public int getArraySize() {
        return values.length;
    }

    /** Copies the given values in (at most the array's size). */
    public void sync(float[] data) {
        System.arraycopy(data, 0, values, 0, Math.min(data.length, values.length));
    }

    /** Copies the values out into dst when it fits, else into a new array. */
    public float[] load(float[] dst) {
        float[] out = dst != null && dst.length >= values.length ? dst : new float[values.length];
        System.arraycopy(values, 0, out, 0, values.length);
        return out;
    }
}
