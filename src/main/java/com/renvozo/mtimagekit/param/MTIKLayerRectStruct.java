/*
 * Holds a layer's geometry as quadrilaterals of four corner points: the layer outline, its click
 * area, and a list of inner rectangles with a selected index. FEBorder can be built from four
 * PointF corners, from a left/top/width/height box, from eight corner coordinates, or from a flat
 * float array in top-left, top-right, bottom-left, bottom-right order. Each constructor funnels
 * into init, which stores the given points by reference.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * structure of the layer coordinates,
 * just a series of point coordinates.
 */
public class MTIKLayerRectStruct
{
    /**
     * point position.
     */
    public enum MTIKPointLocate
    {
        Center,
        TopLeft,
        TopRight,
        BottomLeft,
        BottomRight,
        /**
         * Num follows the five point positions, so its ordinal, 5, equals the number of positions.
         */
        Num
    }

    public static class FEBorder
    {
        public FEBorder(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight)
        {
            init(topLeft, topRight, bottomLeft, bottomRight);
        }

        /**
         * Bottom corners use top + height; for left 10, top 20, width 100, height 50 the corners
         * are (10,20), (110,20), (10,70), (110,70).
         */
        public FEBorder(float left, float top, float width, float height)
        {
            init(
                    new PointF(left, top),
                    new PointF(left + width, top),
                    new PointF(left, top + height),
                    new PointF(left + width, top + height)
            );
        }

        public FEBorder(float leftTopX, float leftTopY, float rightTopX, float rightTopY, float leftBottomX, float leftBottomY, float rightBottomX, float rightBottomY)
        {
            init(
                    new PointF(leftTopX, leftTopY),
                    new PointF(rightTopX, rightTopY),
                    new PointF(leftBottomX, leftBottomY),
                    new PointF(rightBottomX, rightBottomY));
        }

        public FEBorder(float[] rect)
        {
            // A null array or one shorter than 8 leaves all four corners at their (0,0) defaults;
            // elements past index 7 are ignored.
            if (rect == null || rect.length < 8)
            {
                return;
            }
            init(new PointF(rect[0], rect[1]),
                    new PointF(rect[2], rect[3]),
                    new PointF(rect[4], rect[5]),
                    new PointF(rect[6], rect[7]));
        }

        public FEBorder()
        {
        }

        /**
         * Defaults make a border built with the no-argument constructor a degenerate point at the
         * origin rather than holding null corners.
         */
        public PointF topLeftRatio = new PointF(0, 0);
        public PointF topRightRatio = new PointF(0, 0);
        public PointF bottomLeftRatio = new PointF(0, 0);
        public PointF bottomRightRatio = new PointF(0, 0);

        private void init(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight)
        {
            this.topLeftRatio = topLeft;
            this.topRightRatio = topRight;
            this.bottomLeftRatio = bottomLeft;
            this.bottomRightRatio = bottomRight;
        }
    }

    public FEBorder mLayerRect = new FEBorder();
    public FEBorder mLayerClickRect = new FEBorder();
    public ArrayList<FEBorder> mInnerRectArray = new ArrayList<>();
    /**
     * Starts at -1, which is outside any index of mInnerRectArray.
     */
    public int mInnerRectSelectIndex = -1;
}
