// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.svgFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSVGDataInfo;

/**
 * Java face of a native SVG filter. Setters capture their arguments and queue the native call on
 * the manager context through MTIKFunc.runAsync, and most then call processRenderDependStatus with
 * reDraw true and touch type Up; the result getters hand bitmaps back through a callback from
 * inside the queued task.
 */
public class MTIKSVGFilter extends MTIKFilter {
    public MTIKSVGFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps an existing native handle through the superclass constructor instead of creating one.
     */
    public MTIKSVGFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Creates a native instance only when isOldConstructor is true; with false, mNativeInstance
     * keeps whatever the superclass no-argument constructor left in it.
     */
    public MTIKSVGFilter(boolean isOldConstructor) {
        if (isOldConstructor){
            mNativeInstance = nCreate();
        }
    }

    public void loadSvgMaterial(final String path) {
        // A null path returns before anything is queued; an empty string is not checked and is
        // still sent.
        if(path == null){
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Loading the material does not request a render.
                nLoadSvgMaterial(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    private void nLoadSvgMaterial(long nativeHandle, String path) { }

    public void setRounded(final int isRounded) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The int flag is passed as is; the render request below always uses reDraw true
                // and touch type Up, whatever the interaction was.
                nSetRounded(nativeHandle(), isRounded);
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetRounded(long nativeHandle, int isRounded) { }

    public void setScaleSvg(final float scale) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetScaleSvg(nativeHandle(), scale);
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetScaleSvg(long nativeHandle, float scale) { }

    public void setRotateSvg(final float radian) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetRotateSvg(nativeHandle(), radian);
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetRotateSvg(long nativeHandle, float radian) { }

    public void setMoveSvg(final float tx, final float ty) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // tx and ty go to the native side together in one call, so both offsets change in
                // the same task.
                nSetMoveSvg(nativeHandle(), tx, ty);
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetMoveSvg(long nativeHandle, float tx, float ty) { }

    public void setColor(final MTIKColor color) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Each channel is scaled by 255 and cast to int, which truncates toward zero: 1.0
                // gives 255, and 0.5 gives 127.5, then 127. Values are not clamped, so 1.2 gives
                // 306.
                nSetColor(nativeHandle(),
                        (int) (color.getRed()   * 255f),
                        (int) (color.getGreen() * 255f),
                        (int) (color.getBlue()  * 255f),
                        (int) (color.getAlpha() * 255f));
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetColor(long nativeHandle, int r, int g, int b, int a) { }

    public void setGradientColor(final MTIKColor sColor, final MTIKColor eColor) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Uses the same 255 scaling as setColor and sends eight ints: the start colour's
                // red, green, blue and alpha, then the end colour's. A null start or end colour
                // throws NullPointerException inside the task.
                nSetGradientColor(nativeHandle(),
                        (int) (sColor.getRed()   * 255f),
                        (int) (sColor.getGreen() * 255f),
                        (int) (sColor.getBlue()  * 255f),
                        (int) (sColor.getAlpha() * 255f),
                        (int) (eColor.getRed()   * 255f),
                        (int) (eColor.getGreen() * 255f),
                        (int) (eColor.getBlue()  * 255f),
                        (int) (eColor.getAlpha() * 255f));
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetGradientColor(long nativeHandle, int sr, int sg, int sb, int sa, int er, int eg, int eb, int ea) { }

    public void setAlpha(final float alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Unlike the colour setters, alpha is passed as a float, without scaling to 0 to
                // 255.
                nSetAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetAlpha(long nativeHandle, float alpha) { }

    public void getStrokeDashResultImage(final float[] array, final String linecap, final MTIKComplete.completeWithBitmap complete){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The dash array and linecap string are passed through unchanged. The bitmap goes
                // to complete inside the queued task with no null check on the bitmap, and it is
                // dropped if complete is null.
                Bitmap bitmap = nGetStrokeDashResultImage(nativeHandle(), array, linecap);
                if(complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    private Bitmap nGetStrokeDashResultImage(long nativeHandle, float[] array, String linecap) { return null; }

    /**
     * Static and not tied to any filter instance, so no handle is passed and the task is queued
     * with a null context instead of a manager context; density is the only extra input.
     */
    public static void getStrokeDashResultImageByMaterial(final float[] array, final String linecap, final float density, final MTIKComplete.completeWithBitmap complete){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetStrokeDashResultImageByMaterial(array, linecap, density);
                if(complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, null);
    }

    private static Bitmap nGetStrokeDashResultImageByMaterial(float[] array, String linecap ,float density) { return null; }

    public void getResultBitmap(final MTIKComplete.completeWithBitmap complete){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same callback pattern as getStrokeDashResultImage: complete runs inside the
                // queued task, not on the calling thread.
                final Bitmap bitmap = nGetResultBitmap(nativeHandle());
                if(complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    private Bitmap nGetResultBitmap(long nativeHandle) { return null; }

    public int getCurentMaxStroke(){
        // Reads straight from the native side on the calling thread, not through the manager
        // context.
        return nGetCurentMaxStroke(nativeHandle());
    }

    private int nGetCurentMaxStroke(long nativeHandle) { return 0; }

    public MTIKSVGDataInfo getSVGDataInfo() {
        // A one-element array lets the anonymous runnable hand its result back, because a captured
        // local must be effectively final; the slot starts as null.
        final MTIKSVGDataInfo[] svgDataInfos = new MTIKSVGDataInfo[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKSVGDataInfo svgDataInfo = nGetSVGDataInfo(nativeHandle());
                svgDataInfos[0] = svgDataInfo;
            }
        }, getManagerContext());
        // The slot is read as soon as runSync returns, so it holds the native result only if the
        // task has run by then; otherwise it is null.
        return svgDataInfos[0];
    }

    private MTIKSVGDataInfo nGetSVGDataInfo(long nativeHandle) { return null; }

    /**
     * The argument order here is type, then reDraw. The render request uses both as given, instead
     * of the fixed Up used by the other setters in this class.
     */
    public void setSVGDataInfo(final MTIKSVGDataInfo svgDataInfo, final MTIKOutTouchType type, final boolean reDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSVGDataInfo(nativeHandle(), svgDataInfo);
            }
        }, getManagerContext());
        processRenderDependStatus(reDraw, type);
    }

    private void nSetSVGDataInfo(long nativeHandle, MTIKSVGDataInfo svgDataInfo) { }

    public void initShareGL(){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // No render is requested after this call.
                nInitShareGL(nativeHandle());
            }
        }, getManagerContext());
    }

    private void nInitShareGL(long nativeHandle) { }

    public void setStrokeTypeSize(final float size){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // size is passed unchanged; as with the other stroke-type setters, a render with
                // reDraw true and touch type Up follows at once.
                nSetStrokeTypeSize(nativeHandle(), size);
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetStrokeTypeSize(long nativeHandle, float size) { }

    public void setStrokeTypeType(final int type){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The type is a raw int with no range check here.
                nSetStrokeTypeType(nativeHandle(), type);
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetStrokeTypeType(long nativeHandle, int type) { }

    public void setStrokeColor(final MTIKColor color){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same 255 scaling and truncation as setColor.
                nSetStrokeColor(nativeHandle(),
                        (int) (color.getRed()   * 255f),
                        (int) (color.getGreen() * 255f),
                        (int) (color.getBlue()  * 255f),
                        (int) (color.getAlpha() * 255f));
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    private void nSetStrokeColor(long nativeHandle, int r, int g, int b, int a) { }

    private long nCreate() { return 0; }
}
