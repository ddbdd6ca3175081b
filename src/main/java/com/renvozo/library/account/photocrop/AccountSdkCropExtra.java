package com.renvozo.library.account.photocrop;

import java.io.Serializable;

/**
 * The clip box that AccountSdkPhotoCropActivity shows (all in pixels): corner radius, padding to
 * the screen's sides, width/height ratio and border width. Zero keeps the crop view's default.
 */
public class AccountSdkCropExtra implements Serializable {
    public float mClipBoxRadius;
    public int mClipBoxPadding;
    public float mClipBoxRatio;
    public int mClipBoxWidth;
}
