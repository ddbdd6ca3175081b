// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.colorEffectFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKStickerStretchType;

import java.util.ArrayList;

/**
 * Color effect filter that forwards a mask path and a fix-info sticker to its handle; setters
 * queue work on the manager context through MTIKFunc.runAsync, while getters call the private
 * methods directly on the calling thread.
 */
public class MTIKColorEffectFilter extends MTIKFilter {

    private String TAG = "MTIKColorEffectFilter";

    private void nLoadFixInfoSticker(long instance, MTIKStickerFixInfo colorFixInfo) { }

    /**
     * Receives the fix info unpacked into plain values: RGBA as four-float arrays, the stretch
     * type as its enum ordinal, plus gradient colors and their weights.
     */
    private void nLoadFixSticker(long instance,
                                        int width, int height,
                                        float[] color_start, float[] color_end,
                                        float rotate,
                                        String image_path, int stretch_type,
                                        ArrayList<MTIKColor> gradient_colors, float[] colors_weight) { }


    private long nCreate() { return 0; }

    private void nSetMaskPath(long instance, String maskPath) { }


    private MTIKStickerFixInfo nGetStickerFixInfo(long instance) { return null; }

    private String nGetMaskPath(long instance) { return null; }

    public MTIKColorEffectFilter(long instance) {
        super(instance);
    }

    /**
     * Creates a new handle through nCreate and stores it in mNativeInstance; the long constructor
     * above instead adopts an existing one via super.
     */
    public MTIKColorEffectFilter() {
        super();
        mNativeInstance = nCreate();
    }

    /**
     * 设置蒙版
     *
     * @param maskPath 蒙版路径
     */
    public void setMaskPath(final String maskPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskPath(nativeHandle(), maskPath);
            }
        }, getManagerContext());
    }
    /**
     * Calls nGetMaskPath directly instead of through MTIKFunc, unlike the setter.
     */
    public String getMaskPath() {
        return nGetMaskPath(nativeHandle());
    }
    public MTIKStickerFixInfo getColorFixInfo() {
        return nGetStickerFixInfo(nativeHandle());
    }
    /**
     * Hands the whole info object to nLoadFixInfoSticker; a null or invalid info is dropped inside
     * the task, yet the render step below still runs when its condition holds.
     */
    public void loadNewFixInfoSticker(final MTIKStickerFixInfo colorFixInfo, boolean isManual, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (colorFixInfo != null && colorFixInfo.isValid()){
                    nLoadFixInfoSticker(nativeHandle(), colorFixInfo);
                }
            }
        }, getManagerContext());
        // Render only for manual edits, and then only on touch up or when MTIKFunc reports no
        // queue work; e.g. isManual true with a non-up touch while the queue is busy skips the
        // render, and isManual false never renders here.
        if (isManual && (touchType == MTIKOutTouchType.MTIKOutTouchTypeUp || !MTIKFunc.isProcessingQueueWork())) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    processRender(true);
                }
            }, getManagerContext());
        }
    }

    /**
     * Same flow as loadNewFixInfoSticker, but unpacks the info into the plain arguments of
     * nLoadFixSticker.
     */
    public void setColorFixInfo(final MTIKStickerFixInfo colorFixInfo, boolean isManual, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (colorFixInfo != null && colorFixInfo.isValid()){
                    // Zero RGBA and the Num stretch type are the defaults sent when neither an
                    // image path nor both colors are set.
                    float[] color_start = {0, 0, 0, 0};
                    float[] color_end = {0, 0, 0, 0};
                    MTIKStickerStretchType stretch_type = MTIKStickerStretchType.MTIKStickerStretchTypeNum;
                    String image_path = null;
                    // An image path takes priority: the colors then stay at zero, and mStretchType
                    // is used only in this branch.
                    if (colorFixInfo.mImagePath != null) {
                        image_path = colorFixInfo.mImagePath;
                        stretch_type = colorFixInfo.mStretchType;
                    } else if (colorFixInfo.mColorStart != null && colorFixInfo.mColorEnd != null) {
                        // Components are packed in red, green, blue, alpha order at indices 0 to
                        // 3.
                        color_start[0] = colorFixInfo.mColorStart.getRed();
                        color_start[1] = colorFixInfo.mColorStart.getGreen();
                        color_start[2] = colorFixInfo.mColorStart.getBlue();
                        color_start[3] = colorFixInfo.mColorStart.getAlpha();

                        color_end[0] = colorFixInfo.mColorEnd.getRed();
                        color_end[1] = colorFixInfo.mColorEnd.getGreen();
                        color_end[2] = colorFixInfo.mColorEnd.getBlue();
                        color_end[3] = colorFixInfo.mColorEnd.getAlpha();
                    }

                    // mSize is dereferenced without a null check, so a valid info must carry a
                    // size.
                    nLoadFixSticker(nativeHandle(), colorFixInfo.mSize.getWidth(), colorFixInfo.mSize.getHeight(),
                            color_start, color_end,
                            colorFixInfo.mRotate, image_path,
                            stretch_type.ordinal(), colorFixInfo.mColors, colorFixInfo.mColorsWeight);
                }
            }
        }, getManagerContext());
        if (isManual && (touchType == MTIKOutTouchType.MTIKOutTouchTypeUp || !MTIKFunc.isProcessingQueueWork())) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    processRender(true);
                }
            }, getManagerContext());
        }
    }
}
