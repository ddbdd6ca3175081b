// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.qrcodeFilter;

import com.renvozo.mtimagekit.filters.specialFilters.svgFilter.MTIKSVGFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

public class MTIKQRCodeFilter extends MTIKSVGFilter {

    /**
     * Wraps an existing native instance given by handle.
     */
    public MTIKQRCodeFilter(long handle) {
        super(handle);
    }

    /**
     * Creates a new native instance through nCreate and keeps its handle in mNativeInstance.
     */
    public MTIKQRCodeFilter() {
        super(false);
        this.mNativeInstance = this.nCreate();
    }

    /**
     * Runs on the manager context through MTIKFunc.runSync; with isProcess true the render is
     * requested in the same task, right after the text is set, so it sees the new text.
     */
    public void setQrCodeText(final String text, final boolean isProcess) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKQRCodeFilter.this.nSetQrCodeText(MTIKQRCodeFilter.this.nativeHandle(), text);
                if (isProcess) {
                    MTIKQRCodeFilter.this.processRender(true);
                }
            }
        }, this.getManagerContext());
    }

    /**
     * Reads the native value directly on the calling thread, not through MTIKFunc.
     */
    public String getQrCodeText() {
        return this.nGetQrCodeText(this.nativeHandle());
    }

    /**
     * Unlike the other setters this one is asynchronous: the color is copied into an RGBA float
     * array (red, green, blue, alpha, the order getQrCodeBgColor reads back) inside the queued
     * task, and complete, when non-null, receives TRUE after the native call.
     */
    public void setQrCodeBgColor(final MTIKColor color, boolean isProcess, final MTIKOutTouchType nType, final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] mRGBA = new float[]{color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
                MTIKQRCodeFilter.this.nSetQrCodeBgColor(MTIKQRCodeFilter.this.nativeHandle(), mRGBA);
                if (null != complete) {
                    complete.complete(Boolean.TRUE);
                }
            }
        }, this.getManagerContext());
        // A render is queued as a separate task only when isProcess is true and either the touch
        // has ended (Up) or the processing queue is idle; intermediate touch events that arrive
        // while the queue is busy only update the color.
        if (isProcess && (nType == MTIKOutTouchType.MTIKOutTouchTypeUp || !MTIKFunc.isProcessingQueueWork())) {
            MTIKFunc.runAsync(new MTIKRunnable() {
                @Override
                public void run() {
                    MTIKQRCodeFilter.this.processRender(true);
                }
            }, this.getManagerContext());
        }

    }

    public MTIKColor getQrCodeBgColor() {
        MTIKColor mColor = new MTIKColor();
        float[] mTmpColor = this.nGetQrCodeBgColor(this.nativeHandle());
        // Any result that is null or not exactly four values leaves the freshly constructed
        // MTIKColor unchanged.
        if (null != mTmpColor && 4 == mTmpColor.length) {
            mColor.mRed = mTmpColor[0];
            mColor.mGreen = mTmpColor[1];
            mColor.mBlue = mTmpColor[2];
            mColor.mAlpha = mTmpColor[3];
        }

        return mColor;
    }

    /**
     * Same pattern as setQrCodeText: synchronous on the manager context, with an optional render
     * in the same task.
     */
    public void setQrCodeBorder(final int border, final boolean isProcess) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKQRCodeFilter.this.nSetQrCodeBorder(MTIKQRCodeFilter.this.nativeHandle(), border);
                if (isProcess) {
                    MTIKQRCodeFilter.this.processRender(true);
                }
            }
        }, this.getManagerContext());
    }

    public int getQrCodeBorder() {
        return this.nGetQrCodeBorder(this.nativeHandle());
    }

    /**
     * The level is passed to the native side as given; no range check is made here.
     */
    public void setQrCodeECC(final int eccLevel, final boolean isProcess) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKQRCodeFilter.this.nSetQrCodeECC(MTIKQRCodeFilter.this.nativeHandle(), eccLevel);
                if (isProcess) {
                    MTIKQRCodeFilter.this.processRender(true);
                }
            }
        }, this.getManagerContext());
    }

    public int getQrCodeECC() {
        return this.nGetQrCodeECC(this.nativeHandle());
    }

    private long nCreate() { return 0; }

    private void nSetQrCodeText(long nativeInstance, String text) { }

    private String nGetQrCodeText(long nativeInstance) { return null; }

    private void nSetQrCodeBgColor(long nativeInstance, float[] rgba) { }

    private float[] nGetQrCodeBgColor(long nativeInstance) { return null; }

    private void nSetQrCodeBorder(long nativeInstance, int border) { }

    private int nGetQrCodeBorder(long nativeInstance) { return 0; }

    private void nSetQrCodeECC(long nativeInstance, int eccLevel) { }

    private int nGetQrCodeECC(long nativeInstance) { return 0; }
}
