/*
 * Static wrappers for two platform calls that exist only from API 29 on: binding a service with an
 * Executor, and setting a RenderNode's Z rotation. Callers such as ConnectionTracker check the SDK
 * level first and reach these methods only on new enough devices.
 */
package compat.util;

import service.ProductListDialogFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.RenderNode;

import java.util.concurrent.Executor;

public final class CompatHelper {
    public static boolean bindServiceWithExecutor(Context context, Intent intent, Executor executor, ProductListDialogFragment serviceConnection) {
        // Uses the same flag value as the older bindService path in ConnectionTracker, so both
        // paths bind the same way.
        return context.bindService(intent, 4225, executor, serviceConnection);
    }

    public static void setNodeRotationZ(RenderNode renderNode, float f) {
        renderNode.setRotationZ(f);
    }
}
