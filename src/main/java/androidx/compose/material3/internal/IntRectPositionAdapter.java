/*
 * A two-argument function that forwards two IntRect values, in order, to
 * DropdownMenuPositionProvider.a and returns its result.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.unit.IntRect;

import kotlin.jvm.functions.Function2;

public final class IntRectPositionAdapter implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return DropdownMenuPositionProvider.a((IntRect) obj, (IntRect) obj2);
    }
}
