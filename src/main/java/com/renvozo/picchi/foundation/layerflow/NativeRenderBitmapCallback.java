/*
 * Receives the output bitmap from the native flow plugin. It logs the asset id of the captured
 * operation and completes that operation with the bitmap and the shared RenderState.Success.
 */
package com.renvozo.picchi.foundation.layerflow;

import android.graphics.Bitmap;

import com.calroto.flow.plugin.ICallbackWithBitmap;
import com.renvozo.picchi.foundation.util.SafeLogger;

import app.resource.RenderState;

public final class NativeRenderBitmapCallback implements ICallbackWithBitmap {
    public final NativeRenderOperation operation;

    public NativeRenderBitmapCallback(NativeRenderOperation operation) {
        this.operation = operation;
    }

    @Override
    public final void onCallbackWithBitmap(Bitmap bitmap) {
        SafeLogger logger = SafeLogger.INSTANCE;
        NativeRenderOperation op = this.operation;
        String tag = "NativeRenderOperation";
        String message = "output bitmap id=" + op.assetId;
        logger.info(tag, message);

        RenderState.Success success = RenderState.Success.INSTANCE;
        // The bitmap goes to complete exactly as the plugin delivered it, paired with the success
        // state.
        op.complete(bitmap, success);
    }
}
