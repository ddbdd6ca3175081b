// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.strokeFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKStrokeType;

/**
 * 描边特效基础滤镜
 */
public class MTIKStrokeFilter extends MTIKFilter {
    /**
     * Asks the native side for a new instance and keeps the returned handle in mNativeInstance.
     */
    public MTIKStrokeFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a native instance that already exists: the handle goes to the superclass constructor
     * and no new instance is created here.
     */
    public MTIKStrokeFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * 设置描边线的厚度
     *
     * @param width 描边线的厚度
     * @param reDraw 是否重绘
     * @param type 滤镜更新时的交互类型
     */
    public void setWidth(final float width, boolean reDraw,
                         final MTIKOutTouchType type) {
        // The width reaches the native side only when the queued task runs on the manager context,
        // but processRenderDependStatus runs right away on the calling thread with the caller's
        // reDraw and type; setColor, loadConfigPath and setOffsetAngle follow the same pattern.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetWidth(nativeHandle(), width);
            }
        }, getManagerContext());
        processRenderDependStatus(reDraw, type);
    }

    /**
     * 获取描边线的厚度
     *
     * @return 返回描边线的厚度
     */
    public float getWidth() {
        // Reads straight from the native side on the calling thread, not through the manager
        // context, so it may not yet show a width whose queued setWidth task has not run.
        return nGetWidth(nativeHandle());
    }

    /**
     * 设置描边线的颜色
     *
     * @param color 描边线的颜色
     * @param reDraw  是否重绘
     * @param type 滤镜更新时的交互类型
     */
    public void setColor(final MTIKColor color, boolean reDraw, final MTIKOutTouchType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The four float channels are passed exactly as MTIKColor returns them, with no
                // scaling. color is read only inside the task, so a null color throws
                // NullPointerException there rather than in setColor.
                nSetColor(nativeHandle(), color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
            }
        }, getManagerContext());
        processRenderDependStatus(reDraw, type);
    }

    /**
     * 获取描边线的颜色
     *
     * @return 描边线的颜色
     */
    public MTIKColor getColor() {
        final float[] color = nGetColor(nativeHandle());
        // Only an array of exactly four values is used, read as red, green, blue and alpha; null
        // or any other length gives opaque white, so a three-value array returns MTIKColor(1, 1,
        // 1, 1).
        if (color != null && color.length == 4) {
            return new MTIKColor(color[0], color[1], color[2], color[3]);
        }
        return new MTIKColor(1.f, 1.f, 1.f, 1.f);
    }

    /**
     * 配置是否应用原图颜色衍生
     *
     * @param bUseSrc 是否应用原图颜色衍生
     */
    public void setUseSrcToSource(final boolean bUseSrc) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // No render is requested after this setting, unlike the width and colour setters.
                nSetUseSrcToSource(nativeHandle(), bUseSrc);
            }
        }, getManagerContext());
    }

    /**
     * 判断是否使用原图颜色作为新的颜色来源
     *
     * @return 判断是否使用原图颜色作为新的颜色来源
     */
    public boolean isEnableColor(){
        return nIsEnableColor(nativeHandle());
    }

    /**
     * 加载特效配置
     *
     * @param configPath 特效配置的路径
     * @param reDraw 是否重绘
     */
    public void loadConfigPath(final String configPath, boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadConfigPath(nativeHandle(), configPath);
            }
        }, getManagerContext());
        // The touch type is fixed to Up here; only reDraw comes from the caller.
        processRenderDependStatus(reDraw, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Sends the constant's ordinal to the native side; when reDraw is true, processRender(true)
     * runs inside the same queued task after nSetType, not on the calling thread, so the render
     * follows the new type.
     */
    public void setType(final MTIKStrokeType type, final boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetType(nativeHandle(), type.ordinal());
                if(reDraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }

    public MTIKStrokeType getType() {
        int value = nGetType(nativeHandle());
        MTIKStrokeType[] values = MTIKStrokeType.values();
        // The native int is used directly as an index into values(), so 0 maps to the first
        // constant; a value outside 0 to values().length - 1 throws
        // ArrayIndexOutOfBoundsException.
        return values[value];
    }

    //线条偏转角设置
    public void setOffsetAngle(final float offsetAngle, boolean reDraw, final MTIKOutTouchType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The angle is passed without any conversion.
                nSetOffsetAngle(nativeHandle(), offsetAngle);
            }
        }, getManagerContext());
        processRenderDependStatus(reDraw, type);
    }

    //获取线条偏转角
    public float getOffsetAngle() {
        // Direct native read on the calling thread, like getWidth.
        return nGetOffsetAngle(nativeHandle());
    }

    private long nCreate() { return 0; }

    private void nSetWidth(long nativeHandle, float width) { }

    private float nGetWidth(long nativeHandle) { return 0; }

    private void nSetColor(long nativeHandle, float red, float green, float blue, float alpha) { }

    private float[] nGetColor(long nativeHandle) { return null; }

    private void nSetUseSrcToSource(long nativeHandle, boolean bUseSrc) { }

    private boolean nIsEnableColor(long nativeHandle) { return false; }

    private void nLoadConfigPath(long nativeHandle, String configPath) { }

    private void nSetType(long nativeHandle, int type) { }

    private int nGetType(long nativeHandle) { return 0; }

    private void nSetOffsetAngle(long nativeHandle, float offsetAngle) { }

    private float nGetOffsetAngle(long nativeHandle) { return 0; }
}
