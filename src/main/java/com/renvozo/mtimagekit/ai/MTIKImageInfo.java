/*
 * Holds crop data for an image: the face count, the face crop region, the skin crop region and a
 * larger skin region joined with the face, each with its percentage, and toString prints them.
 * Fields are package-private with 0 and null defaults, so only classes in this package can set
 * them.
 */
package com.renvozo.mtimagekit.ai;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.util.MTIKRectF;

@Keep
public class MTIKImageInfo {
    /**** 人脸裁图信息 ****/
    int faceCount = 0;  // 人脸数量
    MTIKRectF faceCropRect;  // 人脸裁图区域
    float facePercent = 0; // 人脸裁图占比

    /**** 皮肤裁图信息 ****/
    MTIKRectF skinCropRect;  // 皮肤裁图区域
    float skinPercent = 0; // 皮肤裁图占比

    /**** 大皮肤局部和人脸区域信息 ****/
    MTIKRectF skinCropRectWithFace; // 大皮肤局部和人脸区域
    float skinPercentWithFace = 0; // 大皮肤裁图占比

    /**
     * A null rect prints as "null"; otherwise x and y are labelled left and top.
     */
    private String rectToString(MTIKRectF rect) {
        return rect == null ? "null" :
                "[left=" + rect.x +
                        ", top=" + rect.y +
                        ", width=" + rect.width +
                        ", height=" + rect.height + "]";
    }

    @Override
    public String toString() {
        return "MTIKImageInfo{" +
                "人脸数量=" + faceCount +
                ", 人脸裁图区域=" + rectToString(faceCropRect) +
                ", 人脸占比=" + facePercent +
                ", 皮肤裁图区域=" + rectToString(skinCropRect) +
                ", 皮肤占比=" + skinPercent +
                ", 皮肤和人脸区域=" + rectToString(skinCropRectWithFace) +
                ", 皮肤和人脸占比=" + skinPercentWithFace +
                '}';
    }
}
