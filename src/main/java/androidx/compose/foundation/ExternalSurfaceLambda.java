/*
 * Stateless callback that casts its argument to SurfaceView and hands it to
 * AndroidExternalSurface_androidKt.f.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

import kotlin.jvm.functions.Function1;

public final class ExternalSurfaceLambda implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object view) {
        return AndroidExternalSurface_androidKt.f((SurfaceView) view);
    }
}
