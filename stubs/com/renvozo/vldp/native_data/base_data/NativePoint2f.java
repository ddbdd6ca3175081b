package com.renvozo.vldp.native_data.base_data;

import com.renvozo.vldp.data.base_data.Point2f;

/**
 * Stand-in for the vision data library's native point (libvldp, not available here).
 */
public class NativePoint2f {
    private final float x;
    private final float y;

    public NativePoint2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Copies the point into dst, or into a new Point2f when dst is null. */
    public Point2f load(Point2f dst) {
        Point2f out = dst != null ? dst : new Point2f();
        out.x = x;
        out.y = y;
        return out;
    }
}
