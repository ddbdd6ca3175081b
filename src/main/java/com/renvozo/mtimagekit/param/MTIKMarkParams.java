package com.renvozo.mtimagekit.param;

import android.graphics.PointF;
import androidx.annotation.Keep;


/**
 * Pen settings of the mark filter: mode, colour, pen size, alpha, the magnifier (scale, size,
 * rotation, offset), the shape's begin, end and centre points, and whether the magnifier's
 * control point is hidden.
 */
@Keep
public class MTIKMarkParams {
    public MTIKMarkMode mode = MTIKMarkMode.MTIKMarkModePen;
    public MTIKColor color = new MTIKColor();
    public int penSize;
    public float alpha = 1.0f;
    public float magnifierScale;
    public float magnifierSize;
    public float magnifierRotate;
    public int enableMagnifierOffset;
    public PointF beginPoint = new PointF();
    public PointF endPoint = new PointF();
    public PointF centerPoint = new PointF();
    public PointF magnifierOffsetPoint = new PointF();
    public boolean magnHiddenCtrlPoint;
}
