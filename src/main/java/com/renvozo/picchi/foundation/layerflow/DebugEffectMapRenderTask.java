/*
 * Runs a native render prepare for a debug effect map and turns any failure into a callback error.
 * NativeRenderManager.prepare receives the session id, a fixed "debug-effect-map" label, the image
 * path, the bitmap and the result handler. Any Throwable from that call is wrapped in a Result and
 * then logged. The failure is then sent through dispatchFailure as a RenderState.Error with code
 * Other. On success nothing further happens here, and the result reaches the handler only through
 * prepare.
 */
package com.renvozo.picchi.foundation.layerflow;

import android.graphics.Bitmap;

import com.renvozo.library.appcia.crash.CrashEventLogger;
import com.renvozo.picchi.foundation.debug.dokit.RunSingleEffectResultHandler;
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.resource.RenderState;

public final class DebugEffectMapRenderTask implements Function0 {
    public final String sessionId;
    public final String imagePath;
    public final Bitmap bitmap;
    public final RunSingleEffectResultHandler callback;

    public DebugEffectMapRenderTask(String sessionId, String imagePath, Bitmap bitmap, RunSingleEffectResultHandler callback) {
        this.sessionId = sessionId;
        this.imagePath = imagePath;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        String sessionId = this.sessionId;
        String imagePath = this.imagePath;
        Bitmap bitmap = this.bitmap;
        RunSingleEffectResultHandler callback = this.callback;
        Object result;
        NativeRenderManager manager = NativeRenderManager.INSTANCE;

        // Catching Throwable rather than Exception means Errors thrown during prepare are also
        // reported through the handler instead of escaping invoke.
        try {
            Result.Companion companion = Result.Companion;
            manager.getClass();
            NativeRenderManager.prepare(sessionId, "debug-effect-map", imagePath, bitmap, callback);
            result = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }

        // exceptionOrNull is null after a successful prepare, so nothing is logged or dispatched.
        Throwable error = Result.exceptionOrNull_impl(result);
        if (error != null) {
            SafeLogger safeLogger = SafeLogger.instance;
            String tag = "NativeRenderManager";
            String prefix = "NativeRender prepare failed: ";
            String message = error.getMessage();
            // The log line joins the prefix with the exception message, and the throwable is
            // attached for the crash logger.
            CrashEventLogger.logWithThrowable(prefix, message, safeLogger, tag, error);

            NativeRenderManager failureManager = NativeRenderManager.INSTANCE;
            NativeRenderErrorCode errorCode = NativeRenderErrorCode.Other;
            String errMsg = error.getMessage();
            // An exception without a message still produces a readable error text, since the fixed
            // fallback is used.
            if (errMsg == null) {
                errMsg = "NativeRender prepare failed";
            }
            RenderState.Error errorState = new RenderState.Error(errMsg, errorCode);
            failureManager.getClass();
            // The same bitmap, path and handler that were given to prepare are passed with the
            // error state.
            NativeRenderManager.dispatchFailure(bitmap, imagePath, callback, errorState);
        }

        return Unit.INSTANCE;
    }
}
