package com.renvozo.vldp.native_data.base_data;

/**
 * Stand-in for the vision data library's native integer size (libvldp, not available here).
 */
public class NativeSizei {
    private final int width;
    private final int height;

    public NativeSizei(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
