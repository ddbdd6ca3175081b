package com.renvozo.vldp.native_data.base_data;

/**
 * Stand-in for the vision data library's native rectangle (libvldp, not available here): origin
 * and size.
 */
public class NativeRectf {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public NativeRectf(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
