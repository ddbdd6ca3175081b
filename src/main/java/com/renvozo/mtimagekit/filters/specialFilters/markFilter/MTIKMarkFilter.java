// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.markFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKMarkMode;
import com.renvozo.mtimagekit.param.MTIKMarkParams;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * Java side of a mark filter that keeps its state in a native object reached through
 * nativeHandle(). Setters that take ifRequestRender queue their native write on the manager
 * context through MTIKFunc.runAsync and then call processRenderDependStatus. Getters and the plain
 * setters call the native method directly on the caller's thread.
 */
public class MTIKMarkFilter extends MTIKFilter {
    private static final String TAG = "MTIKMarkFilter";
    public MTIKMarkFilter() {
        // The result of the native create call becomes this filter's handle; the other constructor
        // instead wraps a handle that already exists.
        mNativeInstance = nCreate();
    }

    public MTIKMarkFilter(long nativeHandle) {
        super(nativeHandle);
    }

    public MTIKColor getColor() {
        float[] value = nGetMarkColor(nativeHandle());
        // A null array from nGetMarkColor yields opaque white (1, 1, 1, 1) rather than null, so
        // callers always get a color object. Otherwise the first four entries are read as red,
        // green, blue and alpha.
        if (value == null) {
            return new MTIKColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            return new MTIKColor(value[0], value[1], value[2], value[3]);
        }
    }

    public void setColor(MTIKColor value, MTIKOutTouchType outTouchType, boolean ifRequestRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // value is dereferenced only when the queued task runs, so a null value fails
                // there rather than at the setColor call.
                float red = value.getRed();
                float green = value.getGreen();
                float blue = value.getBlue();
                float alpha = value.getAlpha();
                nSetMarkColor(nativeHandle(), red, green, blue, alpha);

            }
        }, getManagerContext());
        // Render handling is requested right after the task is submitted, using the caller's touch
        // type and render flag.
        processRenderDependStatus(ifRequestRender, outTouchType);
    }

    @Override
    public float getAlpha() {
        return nGetAlpha(nativeHandle());
    }

    public void setAlpha(float value, MTIKOutTouchType outTouchType, boolean ifRequestRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAlpha(nativeHandle(), value);
            }
        }, getManagerContext());
        processRenderDependStatus(ifRequestRender, outTouchType);
    }

    public void setPenSize(int value, MTIKOutTouchType outTouchType, boolean ifRequestRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPenSize(nativeHandle(),value);
            }
        }, getManagerContext());
        processRenderDependStatus(ifRequestRender, outTouchType);
    }

    public int getPenSize() {
        return nGetPenSize(nativeHandle());
    }

    public void setMagnifierScale(float value,  MTIKOutTouchType outTouchType, boolean ifRequestRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMagnifierScale(nativeHandle(), value);
            }
        }, getManagerContext());
        processRenderDependStatus(ifRequestRender, outTouchType);
    }

    public float getMagnifierScale() {
        return nGetMagnifierScale(nativeHandle());
    }

    public void setMagnifierMaskPath(String value, boolean ifRequestRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMagnifierMaskPath(nativeHandle(), value);
            }
        }, getManagerContext());
        // Unlike the other queued setters, this one takes no touch type and always reports
        // MTIKOutTouchTypeUp.
        processRenderDependStatus(ifRequestRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public String getMagnifierMaskPath() {
        return nGetMagnifierMaskPath(nativeHandle());
    }

    public void setEnableStroke(boolean value) {
        // The stroke and mode setters call the native side directly instead of queuing on the
        // manager context, and they trigger no render handling.
        nSetEnableStroke(nativeHandle(), value);
    }
    public Boolean getMarkIsDraw() {
        return nGetMarkIsDraw(nativeHandle());
    }

    public boolean getEnableStroke() {
        return nGetEnableStroke(nativeHandle());
    }

    //设置模式
    public void setMarkMode(MTIKMarkMode mode) {
        // The mode is sent as its ordinal, the same encoding that getCurrentMode and setMarkParam
        // rely on.
        nSetMarkMode(nativeHandle(), mode.ordinal());
    }

    public MTIKMarkMode getCurrentMode() {
        // The native mode number is used as an index into MTIKMarkMode.values(), so it must match
        // the enum's declaration order; a number outside that range throws
        // ArrayIndexOutOfBoundsException.
        return MTIKMarkMode.values()[nGetMarkMode(nativeHandle())];
    }

    public void setMarkParam(MTIKMarkParams param, MTIKOutTouchType outTouchType, boolean ifRequestRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // All fields of param, including its color and four points, are read inside the
                // queued task. None of them may be null, and any changes made to param before the
                // task runs are what get sent.
                float modeValue = (float) param.mode.ordinal();
                float redValue = param.color.getRed();
                float greenValue = param.color.getGreen();
                float blueValue = param.color.getBlue();
                float alphaValue = param.color.getAlpha();
                float penSizeValue = param.penSize;
                float alphaValue2 = param.alpha;
                float magnifierScaleValue = param.magnifierScale;
                float magnifierSizeValue = param.magnifierSize;
                float magnifierRotateValue = param.magnifierRotate;
                float enableMagnifierOffsetValue = param.enableMagnifierOffset;
                float beginPointX = param.beginPoint.x;
                float beginPointY = param.beginPoint.y;
                float endPointX = param.endPoint.x;
                float endPointY = param.endPoint.y;
                float centerPointX = param.centerPoint.x;
                float centerPointY = param.centerPoint.y;
                float magnifierOffsetPointX = param.magnifierOffsetPoint.x;
                float magnifierOffsetPointY = param.magnifierOffsetPoint.y;
                // The boolean is packed as 1.0 or 0.0 because the array holds only floats;
                // getMarkParam turns it back with a greater-than-zero test.
                float magnHiddenCtrlPoint = param.magnHiddenCtrlPoint ? 1.0f : 0.0f;

                // The array layout is fixed at 20 floats: mode (0), RGBA color (1–4), pen size
                // (5), alpha (6), magnifier scale, size and rotate (7–9), offset flag (10), then
                // begin, end, center and magnifier offset points as x,y pairs (11–18), and finally
                // the hidden-control flag (19). getMarkParam reads the same indices, so the two
                // methods must change together.
                float[] arr = new float[] {
                        modeValue,
                        redValue, greenValue, blueValue, alphaValue,
                        penSizeValue,
                        alphaValue2,
                        magnifierScaleValue,
                        magnifierSizeValue,
                        magnifierRotateValue,
                        enableMagnifierOffsetValue,
                        beginPointX, beginPointY,
                        endPointX, endPointY,
                        centerPointX, centerPointY,
                        magnifierOffsetPointX, magnifierOffsetPointY,
                        magnHiddenCtrlPoint

                };
                nSetMarkParam(nativeHandle(), arr);
            }
        }, getManagerContext());
        processRenderDependStatus(ifRequestRender, outTouchType);
    }

    public MTIKMarkParams getMarkParam() {
        MTIKMarkParams markParams = new MTIKMarkParams();
        float[] values = nGetMarkParam(nativeHandle());
        // A null array returns a default MTIKMarkParams instead of null.
        if (values == null) {
            return markParams;
        }
        markParams.mode = MTIKMarkMode.values()[(int)values[0]];
        markParams.color = new MTIKColor(values[1], values[2], values[3], values[4]);
        // Integer fields come back through a float cast, so a pen size of 12 travels as 12.0f and
        // returns as 12; a fractional value would be truncated toward zero.
        markParams.penSize = (int)values[5];
        markParams.alpha = values[6];
        markParams.magnifierScale = values[7];
        markParams.magnifierSize = values[8];
        markParams.magnifierRotate = values[9];
        markParams.enableMagnifierOffset = (int)values[10];
        markParams.beginPoint = new PointF(values[11], values[12]);
        markParams.endPoint = new PointF(values[13], values[14]);
        markParams.centerPoint = new PointF(values[15], values[16]);
        markParams.magnifierOffsetPoint = new PointF(values[17], values[18]);
        markParams.magnHiddenCtrlPoint = values[19] > 0.0f;
        return markParams;
    }

    public Bitmap getThumbnailImage() {
        // A one-element array carries the bitmap out of the anonymous runnable, whose captured
        // locals must be effectively final; it stays null if the native call returns null.
        final Bitmap[] imgs = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                imgs[0] =  nGetThumbnailImage(nativeHandle());
            }
        }, true, getManagerContext());
        return imgs[0];
    }

    private long nCreate() { return 0; }
    private float[] nGetMarkColor(long ptr) { return null; }
    private void nSetMarkColor(long ptr, float redValue, float greenValue, float blueValue, float alphaValue) { }
    private float nGetAlpha(long ptr) { return 0; }
    private void nSetAlpha(long ptr, float value) { }
    private int nGetPenSize(long ptr) { return 0; }
    private void nSetPenSize(long ptr, int value) { }
    private float nGetMagnifierScale(long ptr) { return 0; }
    private void nSetMagnifierScale(long ptr, float value) { }
    private String nGetMagnifierMaskPath(long ptr) { return null; }
    private void nSetMagnifierMaskPath(long ptr, String value) { }
    private void nSetEnableStroke(long ptr, boolean value) { }
    private boolean nGetMarkIsDraw(long ptr) { return false; }
    private boolean nGetEnableStroke(long ptr) { return false; }
    private void nSetMarkMode(long ptr, int mode) { }
    private int nGetMarkMode(long ptr) { return 0; }
    private void nSetMarkParam(long ptr, float[] value) { }
    private float[] nGetMarkParam(long ptr) { return null; }
    private Bitmap nGetThumbnailImage(long ptr) { return null; }
}
