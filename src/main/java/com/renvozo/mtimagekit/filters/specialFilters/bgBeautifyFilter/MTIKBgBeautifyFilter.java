// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.bgBeautifyFilter;

import android.graphics.Color;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKManagerInner;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKBackGroundRatio;
import com.renvozo.mtimagekit.param.MTIKBackGroundType;
import com.renvozo.mtimagekit.param.MTIKBgBeautifyInfo;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * A filter whose setters queue work on the manager context with runAsync and whose getters block
 * with runSync until the engine answers, so a getter called right after a setter runs behind it
 * only if that context handles tasks in order.
 */
public class MTIKBgBeautifyFilter extends MTIKFilter {
    private static final String TAG = "MTIKBgBeautifyFilter";

    public MTIKBgBeautifyFilter() {
        super();
        // Creates the engine-side object and keeps the handle from nCreate in the inherited
        // mNativeInstance field.
        mNativeInstance = nCreate();
    }

    public MTIKBgBeautifyFilter(long nativeInstance) {
        // Wraps a handle that already exists instead of creating a new engine object.
        super(nativeInstance);
    }

    /**
     * The background info is sent inside a queued task, while the render request at the end is
     * issued on the caller's thread straight after queuing.
     */
    public void setBgInfo(final MTIKBgBeautifyInfo bgInfo, final boolean beCache, final MTIKOutTouchType outTouchTyp, final MTIKComplete.completeWithVoid complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null or invalid bgInfo sends nothing and never calls complete.
                if (bgInfo != null && bgInfo.isValid()) {
                    // Unless the type is FIX, the engine receives -1 in all four channels of both
                    // arrays.
                    float[] fixColorStart = {-1.0f, -1.0f, -1.0f, -1.0f};
                    float[] fixColorEnd = {-1.0f, -1.0f, -1.0f, -1.0f};
                    // A null mBgType fails this test, so the colors stay -1 even though the type
                    // is set to FIX further down.
                    if (bgInfo.mBgType == MTIKBackGroundType.MTIKBackGroundType_FIX) {
                        fixColorStart[0] = bgInfo.mColorStart.getRed();
                        fixColorStart[1] = bgInfo.mColorStart.getGreen();
                        fixColorStart[2] = bgInfo.mColorStart.getBlue();
                        fixColorStart[3] = bgInfo.mColorStart.getAlpha();
                        fixColorEnd[0] = bgInfo.mColorEnd.getRed();
                        fixColorEnd[1] = bgInfo.mColorEnd.getGreen();
                        fixColorEnd[2] = bgInfo.mColorEnd.getBlue();
                        fixColorEnd[3] = bgInfo.mColorEnd.getAlpha();
                    }

                    // The null-path defaults are written back into the caller's bgInfo object, not
                    // into a copy.
                    if (bgInfo.mImagePath == null) {
                        bgInfo.mImagePath = "";
                    }

                    if (bgInfo.mConfigPath == null) {
                        bgInfo.mConfigPath = "";
                    }

                    if (bgInfo.mBgType == null) {
                        bgInfo.mBgType = MTIKBackGroundType.MTIKBackGroundType_FIX;
                    }

                    // Type and ratio go to the engine as enum ordinals, so reordering the
                    // constants of either enum changes the ints the engine receives.
                    nSetBgInfo(nativeHandle(),
                            bgInfo.mBgType.ordinal(),
                            bgInfo.mRatioType.ordinal(),
                            fixColorStart,
                            fixColorEnd,
                            bgInfo.mRotate,
                            bgInfo.mImagePath,
                            bgInfo.mConfigPath);

                    // Runs inside the queued task, so the callback fires on the manager context
                    // only after nSetBgInfo has returned.
                    if (complete != null) {
                        complete.complete();
                    }
                }
            }
        }, getManagerContext());

        processRenderDependStatus(beCache, outTouchTyp);
    }

    @Deprecated
    public void setBgInfo(final MTIKBgBeautifyInfo bgInfo, final boolean beCache, final MTIKOutTouchType outTouchTyp) {
        // Same as the four-argument form with no completion callback.
        setBgInfo(bgInfo, beCache, outTouchTyp, null);
    }

    /**
     * Returns a fresh default MTIKBgBeautifyInfo and does not ask the engine for its current
     * values.
     */
    public MTIKBgBeautifyInfo getBgInfo() {
        MTIKBgBeautifyInfo outInfo = new MTIKBgBeautifyInfo();
        return outInfo;
    }

    /**
     * Queues the size change only and requests no render.
     */
    public void setDisplayWH(final int width, final int height) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDisplayWH(nativeHandle(), width, height);
            }
        }, getManagerContext());

    }

    public void setBlankLength(final float blank) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBlankLength(nativeHandle(), blank);
            }
        }, getManagerContext());
    }

    /**
     * Sends ratio.value(), whereas getBgRatioType maps the returned int back by position through
     * values().
     */
    public void setBgRatioType(final MTIKBackGroundRatio ratio, final boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBgRatioType(nativeHandle(), ratio.value());
                if (reDraw) {
                    // With reDraw set, one render is requested inside the task and
                    // processRenderDependStatus below also receives reDraw.
                    processRender(true);
                }
            }
        }, getManagerContext());

        // The touch type is fixed to Up here.
        processRenderDependStatus(reDraw, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public MTIKBackGroundRatio getBgRatioType() {
        // The one-element array lets the anonymous runnable write the result, and IMAGE is
        // returned if the body never sets it. Example: an engine answer of 0 gives values()[0],
        // while an index past the last constant throws ArrayIndexOutOfBoundsException.
        final MTIKBackGroundRatio[] type = {MTIKBackGroundRatio.MTIKBackGroundRatio_IMAGE};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int index = nGetBgRatioType(nativeHandle());
                type[0] = MTIKBackGroundRatio.values()[index];
            }
        }, getManagerContext());
        return type[0];
    }

    /**
     * 图片公式状态的获取与设置接口,包含(图片的旋转角度,显示比例,中心点坐标)
     */
    public void setFormulaLocateStatus(final MTIKFilterLocateStatus locateStatus) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The null check happens inside the task, so a null status is ignored without any
                // error reaching the caller.
                if (locateStatus == null) {
                    return;
                }
                // The argument order (widthRatio, rotate, centerX, centerY, whRatio) matches the
                // array positions that getFormulaLocateStatus reads back.
                nSetFormulaLocateStatus(nativeHandle(), locateStatus.mWidthRatio, locateStatus.mRotate, locateStatus.mCenterX, locateStatus.mCenterY, locateStatus.mWHRatio);
            }
        }, getManagerContext());
    }

    public MTIKFilterLocateStatus getFormulaLocateStatus() {
        // The object is created before the call, so its default fields are what the caller gets
        // when the engine returns nothing usable.
        final MTIKFilterLocateStatus locateStatus = new MTIKFilterLocateStatus();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] statusArray = nGetFormulaLocateStatus(nativeHandle());
                // Exactly five floats are required. A null array or one of any other length leaves
                // every field at its default.
                if (statusArray == null || statusArray.length != 5) {
                    return;
                }
                locateStatus.mWidthRatio = statusArray[0];
                locateStatus.mRotate = statusArray[1];
                locateStatus.mCenterX = statusArray[2];
                locateStatus.mCenterY = statusArray[3];
                locateStatus.mWHRatio = statusArray[4];
            }
        }, getManagerContext());
        return locateStatus;
    }

    /**
     * 背景网格入场动画
     *
     * @param aBlank 空白比例
     * @param aBackgroundColor 背景颜色
     */
    public static long createBgEnterAnim(MTIKManager mgr, final float aBlank, final int aBackgroundColor) {
        // The method is static, so it needs a manager passed in. A missing manager or inner
        // manager returns 0L and no animation handle.
        if (mgr == null) {

            return 0L;
        }
        final MTIKManagerInner iMgr = mgr.getManagerInner();
        if (iMgr == null) {

            return 0L;
        }

        final long[] outVal = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Each channel is scaled to 0..1 and alpha is dropped. Example: 0xFF336699 gives
                // red 51/255=0.2, green 102/255=0.4, blue 153/255=0.6. The call runs on the
                // manager's private context, not on a filter's context.
                outVal[0] = nCreateBgEnterAnim(iMgr.getNativeInstance(),
                        aBlank,
                        Color.red(aBackgroundColor) / 255.0F,
                        Color.green(aBackgroundColor) / 255.0F,
                        Color.blue(aBackgroundColor) / 255.0F);
            }
        }, mgr.getPrivateContext());

        return outVal[0];
    }

    public boolean getBeRotate() {
        // Returns false if the synchronous body does not set a value.
        final boolean[] outVal = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                outVal[0] = nGetBeRotate(nativeHandle());
            }
        }, getManagerContext());
        return outVal[0];
    }

    /**
     * None of the n-methods below hold any logic: each returns 0, false or null, or does nothing.
     * So nCreate gives a handle of 0, the ratio getter yields index 0, and the locate-status
     * getter keeps its defaults.
     */
    private long nCreate() { return 0; }

    private void nSetDisplayWH(long handle, int w, int h) { }

    private void nSetBlankLength(long handle, float blank) { }

    private void nSetBgInfo(long handle,
            int type,
            int ratioType,
            float[] fixColorStart,
            float[] fixColorEnd,
            float rotateAngle,
            String imagePath,
            String configPath) { }

    private void nSetBgRatioType(long handle, int type) { }

    private int nGetBgRatioType(long handle) { return 0; }

    private void nSetFormulaLocateStatus(long handle, float widthRatio, float rotateAngle, float centerX, float centerY, float whRatio) { }

    private float[] nGetFormulaLocateStatus(long handle) { return null; }

    private boolean nGetBeRotate(long handle) { return false; }

    private static long nCreateBgEnterAnim(long iMgr, float blank, float red, float green, float blue) { return 0; }
}
