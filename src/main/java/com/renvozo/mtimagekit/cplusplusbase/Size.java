package com.renvozo.mtimagekit.cplusplusbase;

import androidx.annotation.Keep;

/**
 * 宽高尺寸
 */
@Keep
public class Size implements Cloneable {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public Size clone() {
        return new Size(width, height);
    }
}
