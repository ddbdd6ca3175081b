// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.collageFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKCollageMaskStickerOption;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;

/**
 * 拼图蒙版贴纸滤镜
 * <p>
 * 本类在 MTIKStickerFilter 的基础上，扩充了轮廓圆角参数、蒙版显示颜色参数、蒙版内外显示模式控制等属性。
 */
public class MTIKCollageMaskStickerFilter extends MTIKStickerFilter {

    /**
     * Log tag; not read by any code in this class.
     */
    private static final String TAG = "MTIKCollageMaskStickerFilter";

    /**
     * Creates a new native mask sticker instance.
     */
    public MTIKCollageMaskStickerFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * 设置是否强制悬停
     * @param opt : 是否强制悬停
     */
    public void setForceHover(boolean opt) {
        // These property calls go straight to native code on the caller's thread with no
        // zero-handle check. setShowMaskColor and getMaskBoundsLocateStatus do check.
        nSetForceHover(nativeHandle(), opt);
    }

    /**
     * 获取是否强制悬停
     * @return : 是否强制悬停
     */
    public boolean getForceHover() {
        return nGetForceHover(nativeHandle());
    }

    /**
     * 设置蒙版是否反转
     * @param opt : 是否反转
     */
    public void setMaskInverted(boolean opt) {
        nSetMaskInverted(nativeHandle(), opt);
    }

    /**
     * 获取蒙版是否反转
     * @return : 是否反转
     */
    public boolean isMaskInverted() {
        return nIsMaskInverted(nativeHandle());
    }

    /**
     * 设置是否显示蒙版外内容
     * @param opt 是否显示
     */
    public void setMaskOutsideVisible(boolean opt) {
        nSetMaskOutsideVisible(nativeHandle(), opt);
    }

    /**
     * 获取是否显示蒙版外内容
     * @return : 是否显示
     */
    public boolean getMaskOutsideVisible() {
        return nGetMaskOutsideVisible(nativeHandle());
    }

    /**
     * 设置显示蒙版时使用的颜色值
     * @param r : 颜色r
     * @param g : 颜色g
     * @param b : 颜色b
     * @param a : 颜色a
     */
    public void setShowMaskColor(float r, float g, float b, float a) {
        // A zero handle returns silently, so the color is not stored anywhere.
        if (nativeHandle() == 0) {
            return;
        }

        nSetShowMaskColor(nativeHandle(), r, g, b, a);
    }

    /**
     * 获取蒙版边界的定位状态信息
     * @return : 位置状态，滤镜无效时为null
     */
    public MTIKFilterLocateStatus getMaskBoundsLocateStatus() {
        if (nativeHandle() == 0) {
            return null;
        }

        // Runs on the caller's thread, not through the manager context.
        return nGetMaskBoundsLocateStatus(nativeHandle());
    }

    /**
     * 设置蒙版圆角
     * @param opt : 圆角设置
     */
    public void setFrameRadius(float opt) {
        nSetFrameRadius(nativeHandle(), opt);
    }

    /**
     * 获取蒙版圆角
     * @return : 圆角设置
     */
    public float getFrameRadius() {
        return nGetFrameRadius(nativeHandle());
    }

    /**
     * 判断是否有手绘的抠图蒙版
     * @param binaryThreshold 二值化阈值
     * @param morph 形态学 (>0向外扩展，<0向里侵蚀)
     * @return : 是否有手绘蒙版
     */
    public boolean hasCutoutMaskScrawl(int binaryThreshold, int morph) {
        // One-element holder for the runnable's result. It stays false when the handle is 0.
        final boolean[] ret = {false};
        // runSync makes the caller wait for the native check before returning.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (nativeHandle() == 0) {
                    return;
                }

                ret[0] = nHasCutoutMaskScrawl(nativeHandle(), binaryThreshold, morph);
            }
        }, getManagerContext());
        return ret[0];
    }

    /**
     * 获取蒙版贴纸处理后结果图像
     * @param option : 处理参数
     * @param complete : 回调
     */
    public void getMaskStickerResultImage(final MTIKCollageMaskStickerOption option, final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // When the handle is 0 or complete is null, nothing is computed and no callback is
                // made. The bitmap is passed on exactly as native returns it.
                if (nativeHandle() != 0 && complete != null) {
                    // option is passed to native code unchanged, including null.
                    Bitmap bitmap = nGetMaskStickerResultImage(nativeHandle(), option);
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    private long nCreate() { return 0; }

    private void nSetForceHover(long nativeInstance, boolean opt) { }

    private boolean nGetForceHover(long nativeInstance) { return false; }

    private void nSetMaskInverted(long nativeInstance, boolean opt) { }

    private boolean nIsMaskInverted(long nativeInstance) { return false; }

    private void nSetMaskOutsideVisible(long nativeInstance, boolean opt) { }

    private boolean nGetMaskOutsideVisible(long nativeInstance) { return false; }

    private void nSetShowMaskColor(long nativeInstance, float r, float g, float b, float a) { }

    private MTIKFilterLocateStatus nGetMaskBoundsLocateStatus(long nativeInstance) { return null; }

    private void nSetFrameRadius(long nativeInstance, float opt) { }

    private float nGetFrameRadius(long nativeInstance) { return 0; }

    private Bitmap nGetMaskStickerResultImage(long nativeInstance, final MTIKCollageMaskStickerOption option) { return null; }

    private boolean nHasCutoutMaskScrawl(long nativeInstance, int binaryThreshold, int morph) { return false; }
}
