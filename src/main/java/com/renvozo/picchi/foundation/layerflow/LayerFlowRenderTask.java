/*
 * Renders one effect on an image file for a task. It first checks that the process is at least
 * STARTED, then decodes the file into a Bitmap and makes sure the upload manager is initialized.
 * After that it calls NativeRenderManager.prepare with a RenderCompletion wrapped around the
 * listener. Each early exit reports a TaskResult.Error with the task id and returns. On the normal
 * path invoke returns right after prepare, and the outcome arrives later through the
 * RenderCompletion.
 */
package com.renvozo.picchi.foundation.layerflow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.renvozo.picchi.basic.TaskResult;
import com.renvozo.picchi.basic.LayerFlowCompletionListener;
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode;
import com.renvozo.picchi.foundation.service.upload.ResourceUploadManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class LayerFlowRenderTask implements Function0 {
    public final NativeRenderBridge renderer;
    public final LayerFlowCompletionListener completion;
    public final String taskId;
    public final String imagePath;
    public final String effectName;
    public final String extraParams;

    public LayerFlowRenderTask(NativeRenderBridge renderer, LayerFlowCompletionListener completion, String taskId, String imagePath, String effectName, String extraParams) {
        this.renderer = renderer;
        this.completion = completion;
        this.taskId = taskId;
        this.imagePath = imagePath;
        this.effectName = effectName;
        this.extraParams = extraParams;
    }

    @Override
    public final Object invoke() {
        // Rendering only runs while the app is in the foreground
        Lifecycle lifecycle = ProcessLifecycleOwner.Companion.get().getLifecycle();
        Lifecycle.State currentState = lifecycle.getCurrentState();
        // Both STARTED and RESUMED pass; CREATED or lower counts as background.
        boolean atLeastStarted = currentState.isAtLeast(Lifecycle.State.STARTED);
        LayerFlowCompletionListener completionCallback = completion;
        String taskId = this.taskId;
        // Background calls fail with the InBackground code, and no image is decoded.
        if (!atLeastStarted) {
            completionCallback.onComplete(new TaskResult.Error(
                    taskId,
                    NativeRenderErrorCode.InBackground.getCode(),
                    "\u5f53\u524d\u4e0d\u662f\u5904\u4e8e\u524d\u53f0"
            ));
            return Unit.INSTANCE;
        }

        String imagePath = this.imagePath;
        // decodeFile returns null for a missing or undecodable file, and decodes the full image
        // otherwise.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // A null bitmap is reported with the Unknown code and the path in the message, so prepare
        // is never called without an image.
        if (bitmap == null) {
            completionCallback.onComplete(new TaskResult.Error(
                    taskId,
                    NativeRenderErrorCode.Unknown.getCode(),
                    "Failed to load image from path: " + imagePath
            ));
            return Unit.INSTANCE;
        }

        // The upload environment is configured before prepare is called.
        ResourceUploadManager.INSTANCE.ensureInit();

        NativeRenderManager handler = NativeRenderManager.INSTANCE;
        NativeRenderBridge bridge = this.renderer;
        // RenderCompletion bundles the task id, the bridge and the listener, and prepare receives
        // it in place of the raw listener.
        RenderCompletion renderCompletion = new RenderCompletion(taskId, bridge, completionCallback);

        handler.getClass();
        String effectNameArg = this.effectName;
        String extraParamsStr = this.extraParams;
        // Effect name, extra params and task id are the first three arguments, followed by the
        // decoded bitmap.
        NativeRenderManager.prepare(effectNameArg, extraParamsStr, taskId, bitmap, renderCompletion);
        return Unit.INSTANCE;
    }
}
