/*
 * Holds a main bitmap, an optional second bitmap, a string-keyed map of more bitmaps, and an int
 * mode that defaults to -1.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.util.HashMap;

/**
 * 图片缓存类
 */
@Keep
public class MTIKCacheImageData {
    public Bitmap mBitmap;
    public Bitmap mFixBitMap;
    public HashMap<String, Bitmap> imageMap = new HashMap<>();
    public int openEyesMode = -1;

    public MTIKCacheImageData() {
        mBitmap = null;
        mFixBitMap = null;
    }

    /**
     * The second bitmap stays null with this constructor.
     */
    public MTIKCacheImageData(Bitmap bitmap) {
        mBitmap = bitmap;
        mFixBitMap = null;
    }

    public MTIKCacheImageData(Bitmap bitmap, Bitmap fixBitMap) {
        mBitmap = bitmap;
        mFixBitMap = fixBitMap;
    }
}
