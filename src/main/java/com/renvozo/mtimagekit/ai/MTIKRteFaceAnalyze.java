// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.ai;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.core.types.NativeBitmap;

import java.util.HashMap;

/**
 * RTE高版本人脸分析数据类
 *
 */
@Keep
public class MTIKRteFaceAnalyze {
    /**
     * All weights stay 0.0f unless the detection fills them in.
     */
    public float fleckVarianceAlpha = 0.0f;   //雀斑权重
    public float nasolabialAlpha = 0.0f;       //法令纹权重
    public float darkCircleAlpha = 0.0f;       // 黑眼圈权重

    public MTIKRteFaceAnalyze() {
    }

    public static HashMap<Integer, MTIKRteFaceAnalyze> nDetectRteFaceAnalyze(Bitmap inBitmap, long resultInstance) { return null; }

    public static HashMap<Integer, MTIKRteFaceAnalyze> nDetectRteFaceAnalyzeWithNativeBitmap(long inBitmap, long resultInstance) { return null; }

    /**
     * RTE高版本人脸分析检测
     *
     * @param inBitmap 图像
     * @param resultIn 人脸结果数据
     */
    public static HashMap<Integer, MTIKRteFaceAnalyze> detectRteFaceAnalyze(Bitmap inBitmap, MTIKFaceResult resultIn) {
        // No null checks here: a null resultIn throws, and the bitmap is passed to native code
        // unchecked.
        return nDetectRteFaceAnalyze(inBitmap, resultIn.getMTIKCppImpl().getNativeInstance());
    }

    public static HashMap<Integer, MTIKRteFaceAnalyze> detectRteFaceAnalyze(NativeBitmap inBitmap, MTIKFaceResult resultIn) {
        // A null or recycled NativeBitmap returns null without a native call; resultIn must still
        // be non-null.
        if (inBitmap != null && !inBitmap.isRecycled()) {
            return nDetectRteFaceAnalyzeWithNativeBitmap(inBitmap.nativeInstance(), resultIn.getMTIKCppImpl().getNativeInstance());
        }
        return null;
    }
}
