// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.svgMarkFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.svgFilter.MTIKSVGFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKMarkupDrawData;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKSVGMarkData;

/**
 * Filter that hands markup data, SVG mark data, material loading and result queries to a native
 * instance addressed by nativeHandle(). Most setters and loaders are queued with runAsync on the
 * manager context. Getters that fill an object use runSync and return that object afterwards.
 */
public class MTIKSVGMarkFilter extends MTIKSVGFilter {
    /**
     * Wraps an existing native instance by its handle instead of creating a new one.
     */
    public MTIKSVGMarkFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Creates a new native instance through nCreate() and keeps its handle in mNativeInstance,
     * which nativeHandle() reads in every later call.
     */
    public MTIKSVGMarkFilter() {
        super();
        mNativeInstance = nCreate();
    }

    ///MARK: dataInfo
    public void setMarkupDrawDataInfo(MTIKMarkupDrawData dataInfo, boolean processRenderStatus, MTIKOutTouchType outTouchType) {
        // The runnable captures the caller's dataInfo reference and reads it only when the queued
        // task runs. A caller that changes the object after this returns may change what the
        // native side receives.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMarkupDrawDataInfo(nativeHandle(), dataInfo);
            }
        }, getManagerContext());
        // Runs on the calling thread straight after the write is queued, so it does not wait for
        // the native side to receive dataInfo.
        processRenderDependStatus(processRenderStatus, outTouchType);
    }

    public MTIKMarkupDrawData getMarkupDrawDataInfo() {
        // The native getter fills this object in place. It is returned right after runSync, so the
        // method relies on runSync having run the native call by then.
        final MTIKMarkupDrawData dataInfo = new MTIKMarkupDrawData();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nGetMarkupDrawDataInfo(nativeHandle(), dataInfo);
            }
        }, getManagerContext());
        return dataInfo;
    }
    /**
     * Same queued-write pattern as setMarkupDrawDataInfo, applied to SVG mark data.
     */
    public void setSVGMarkDataInfo(MTIKSVGMarkData dataInfo, boolean processRenderStatus, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSVGMarkDataInfo(nativeHandle(), dataInfo);
            }
        }, getManagerContext());
        processRenderDependStatus(processRenderStatus, outTouchType);
    }

    /**
     * Mirrors getMarkupDrawDataInfo: a new MTIKSVGMarkData is filled by the native getter and then
     * returned.
     */
    public MTIKSVGMarkData getSVGMarkDataInfo() {
        final MTIKSVGMarkData dataInfo = new MTIKSVGMarkData();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nGetSVGMarkDataInfo(nativeHandle(), dataInfo);
            }
        }, getManagerContext());
        return dataInfo;
    }

    /**
     * Queues a load of the material at svgfilePath and passes isRefresh through unchanged. No
     * callback is taken, so callers cannot tell when loading finishes.
     */
    public void loadArraySvgMaterial(final String svgfilePath, final boolean isRefresh) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadArraySvgMaterial(nativeHandle(), svgfilePath, isRefresh);
            }
        }, getManagerContext());
    }

    /**
     * Queued like the other loaders. MTIKSVGMarkFilterEditor.apply calls this with its source
     * width and height just before it sets SVG mark data.
     */
    public void loadMaterialPath(final String filePath, final int orientationWidth, final int orientationHeight) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadMaterialPath(nativeHandle(), filePath, orientationWidth, orientationHeight);
            }
        }, getManagerContext());
    }

    public void loadMarkUpTextMaterialPath(final String plistPath ,final int SrcWidth,final int SrcHeight){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadMarkUpTextMaterialPath(nativeHandle(), plistPath,SrcWidth,SrcHeight);
            }
        }, getManagerContext());
    }

    /**
     * Uses runSync rather than runAsync. MTIKSVGMarkFilterEditor.apply calls it first, before any
     * data is pushed.
     */
    public void setSrcFboWH(final int width,final int height) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSrcFboWH(nativeHandle(), width, height);
            }
        }, getManagerContext());
    }

    //获取Mark的当前填充是否为挖孔
    public boolean getMaterialIsHollow(){
        // Called directly on the caller's thread, not through the manager context like the setters
        // above.
        return nGetMaterialIsHollow(nativeHandle());
    }

    @Override
    public void getResultBitmap(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The callback receives whatever the native call returns, null included, on the
                // thread that runs the queued task.
                Bitmap bitmap = nGetResultBitmap(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }

    public boolean isValid() {
        // Queried directly on the caller's thread with no manager context.
        return nIsValid(nativeHandle());
    }

    public boolean isSVGMarkType() {
        return nIsSVGMarkType(nativeHandle());
    }

    public MTIKFilter getTextFilter() {
        // A one-element array lets the anonymous runnable hand the result back. It stays null when
        // there is no manager or the native handle is zero or negative.
        final MTIKFilter[] tmpFilter = new MTIKFilter[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The text filter is wrapped only when a manager is attached, because the wrapper
                // is built with that manager.
                if (getMTIKManager() != null) {
                    long textFilter = nGetTextFilter(nativeHandle());
                    // Only a positive handle is wrapped; zero or a negative value leaves the
                    // result null.
                    if (textFilter > 0) {
                        tmpFilter[0] = MTIKFilter.newSpecialFilterWithWeakNative(textFilter, MTIKSVGMarkFilter.this.getMTIKManager());
                    }
                }
            }
        }, getManagerContext());
        // Read after runSync returns; still null when the runnable did not assign it.
        return tmpFilter[0];
    }

    public void setSvgFile(final String path) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Set through runSync, but getSvgFile below reads the path directly on the
                // caller's thread.
                nSetSvgFile(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    public String getSvgFile() {
        return nGetSvgFile(nativeHandle());
    }

    ///MARK: native API
    private long nCreate() { return 0; }
    private void nSetMarkupDrawDataInfo(long native_instance, MTIKMarkupDrawData svgmarkData) { }
    private void nGetMarkupDrawDataInfo(long native_instance, MTIKMarkupDrawData svgmarkData) { }
    private void nSetSVGMarkDataInfo(long native_instance, MTIKSVGMarkData svgmarkData) { }
    private void nGetSVGMarkDataInfo(long native_instance, MTIKSVGMarkData svgmarkData) { }
    private void nLoadArraySvgMaterial(long native_instance, String jsonfilepath, boolean isRefresh) { }
    private void nLoadMaterialPath(long native_instance, String plistPath ,int SrcWidth,int SrcHeight) { }
    private void nLoadMarkUpTextMaterialPath(long native_instance, String plistPath ,int SrcWidth,int SrcHeight) { }
    private void nSetSrcFboWH(long native_instance, int width, int height) { }
    private Bitmap nGetResultBitmap(long native_instance) { return null; }
    private boolean nIsValid(long native_instance) { return false; }
    private boolean nIsSVGMarkType(long native_instance) { return false; }
    /**
     * A result of 0 leaves getTextFilter returning null.
     */
    private long nGetTextFilter(long native_instance) { return 0; }
    private void nSetSvgFile(long native_instance, String path) { }
    private String nGetSvgFile(long native_instance) { return null; }
    private boolean nGetMaterialIsHollow(long native_instance) { return false; }

}
