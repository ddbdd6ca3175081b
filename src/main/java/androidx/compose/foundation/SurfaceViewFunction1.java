/*
 * Captures surface settings and, when invoked with a SurfaceView, forwards them with the view to
 * AndroidExternalSurface_androidKt.g.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

import kotlin.jvm.functions.Function1;

public final class SurfaceViewFunction1 implements Function1 {
    /**
     * A packed long that is passed through as is and never unpacked here.
     */
    public final long surfaceSize;
    public final boolean isOpaque;
    public final int zOrder;
    public final boolean isSecure;

    /**
     * The constructor order is size, zOrder, isOpaque, isSecure, but g receives isOpaque before
     * zOrder.
     */
    public SurfaceViewFunction1(long surfaceSize, int zOrder, boolean isOpaque, boolean isSecure) {
        this.surfaceSize = surfaceSize;
        this.isOpaque = isOpaque;
        this.zOrder = zOrder;
        this.isSecure = isSecure;
    }

    @Override
    public final Object invoke(Object p0) {
        boolean isSecure = this.isSecure;
        SurfaceView it = (SurfaceView) p0;
        return AndroidExternalSurface_androidKt.g(this.surfaceSize, this.isOpaque, this.zOrder, isSecure, it);
    }
}
