package com.renvozo.vldp.data.base_data;

/**
 * Stand-in for the vision data library's point (libvldp, not available here): a plain 2D point.
 */
public class Point2f {
    public float x;
    public float y;

    public Point2f() {
    }

    public Point2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
