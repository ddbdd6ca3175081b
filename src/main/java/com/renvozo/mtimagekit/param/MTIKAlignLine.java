/*
 * Holds one alignment guide as a segment from a start point to an end point. It also holds the
 * filter being moved and the filter it lines up with, each paired with the side used.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.PointF;

import com.renvozo.mtimagekit.filters.MTIKFilter;

public class MTIKAlignLine {
    public PointF mStartPoint = null;
    public PointF mEndPoint = null;

    public MTIKFilter mSelectFilter = null;
    public MTIKAlignLineOrientation mSelectFilterOrientation = MTIKAlignLineOrientation.MTIKAlignLineOrientation_Left;

    public MTIKFilter mAlignFilter = null;
    public MTIKAlignLineOrientation mAlignFilterOrientation = MTIKAlignLineOrientation.MTIKAlignLineOrientation_Left;

    @Override
    public String toString() {
        // Uses %f, so each coordinate prints with six decimals, for example start(1.500000,
        // 2.000000).
        return String.format("\nstart(%f, %f), end(%f, %f)", mStartPoint.x, mStartPoint.y, mEndPoint.x, mEndPoint.y)+
                "\nselectFilter("+mSelectFilter+"), otherFilter("+mAlignFilter+")"+
                "\nselectType("+mSelectFilterOrientation+"), otherType("+mAlignFilterOrientation+")";
    }
}
