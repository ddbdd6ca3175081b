package com.renvozo.mtimagekit.util;

import androidx.annotation.Keep;

/**
 * 矩形区域：左上角 x、y 与宽高
 */
@Keep
public class MTIKRectF {
    public float x;
    public float y;
    public float width;
    public float height;

    public MTIKRectF() {
    }

    public MTIKRectF(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
