/*
 * Selects one of three single-argument forwards by kind. Kind 0 treats the argument as a
 * TextureView for AndroidExternalSurface_androidKt.a, kind 1 as a WindowInsetsHolder for
 * WindowInsetsPadding_androidKt.g, and every other value as an Offset for SelectionMagnifierKt.b.
 * No target is captured, so the kind alone fixes the behavior.
 */
package androidx.compose.foundation;

import android.view.TextureView;

import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class ComposeSurfaceLambda implements Function1 {
    public final int kind;

    public ComposeSurfaceLambda(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                return AndroidExternalSurface_androidKt.a((TextureView) argument);
            case 1:
                return WindowInsetsPadding_androidKt.g((WindowInsetsHolder) argument);
            default:
                return SelectionMagnifierKt.b((Offset) argument);
        }
    }
}
