// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.identityPhotoFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * Static helpers, each of which runs one native call through MTIKFunc.runSync without a manager
 * context. The result is copied out through a one-element array, so it stays false or null if the
 * task does not set it.
 */
@Keep
public class MTIKIdentityPhotoProcess extends NativeBaseClass {
    //检测人像构图
    public static boolean checkCompositionOfPortrait(Bitmap bitmap) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCheckCompositionOfPortrait(bitmap);
            }
        });
        return result[0];
    }
    private static boolean nCheckCompositionOfPortrait(Bitmap bitmap) { return false; }

    /**
     * 检测人像特征点是否完整
     */
    public static boolean checkFacialLandmarkIntegrity(String videoDetectPath, String vediConsistencyPath) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCheckFacialLandmarkIntegrity(videoDetectPath, vediConsistencyPath);
            }
        });
        return result[0];
    }
    private static boolean nCheckFacialLandmarkIntegrity(String videoDetectPath, String vediConsistencyPath) { return false; }

    /**
     * 根据蒙版和涂抹层合并出最终蒙版
     * @param originBitmap 原图
     * @param facialAlphaConsistencyBitmap 蒙版图
     * @param absoluteMergePostBitmap 涂抹层
     */
    public static Bitmap mixMaskBySmearMask(Bitmap originBitmap, Bitmap facialAlphaConsistencyBitmap, Bitmap absoluteMergePostBitmap) {
        final Bitmap[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nMixMaskBySmearMask(originBitmap, facialAlphaConsistencyBitmap, absoluteMergePostBitmap);
            }
        });
        return result[0];
    }
    private static Bitmap nMixMaskBySmearMask(Bitmap originBitmap, Bitmap facialAlphaConsistencyBitmap, Bitmap absoluteMergePostBitmap) { return null; }

}
