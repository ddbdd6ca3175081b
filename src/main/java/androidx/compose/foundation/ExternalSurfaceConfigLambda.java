/*
 * Captures a surface size, an opacity flag, a z-order and a secure flag. When called with a
 * SurfaceView, it applies them through AndroidExternalSurface_androidKt.g.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

import kotlin.jvm.functions.Function1;

public final class ExternalSurfaceConfigLambda implements Function1 {
    public final long surfaceSize;
    public final boolean isOpaque;
    public final int zOrder;
    public final boolean isSecure;

    /**
     * zOrder comes before isOpaque here but after it in the forwarded call, so callers must not
     * swap the two booleans isOpaque and isSecure.
     */
    public ExternalSurfaceConfigLambda(long surfaceSize, int zOrder, boolean isOpaque, boolean isSecure) {
        this.surfaceSize = surfaceSize;
        this.isOpaque = isOpaque;
        this.zOrder = zOrder;
        this.isSecure = isSecure;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object view) {
        return AndroidExternalSurface_androidKt.g(this.surfaceSize, this.isOpaque, this.zOrder, this.isSecure, (SurfaceView) view);
    }
}
