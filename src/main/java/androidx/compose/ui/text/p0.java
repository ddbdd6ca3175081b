/*
 * Text inclusion strategy whose test is TextInclusionStrategy.Companion.b applied to the text and
 * target rectangles.
 */
package androidx.compose.ui.text;

import androidx.compose.ui.geometry.Rect;

public final class p0 implements TextInclusionStrategy {
    @Override // androidx.compose.ui.text.TextInclusionStrategy
    public final boolean isIncluded(Rect textBounds, Rect targetBounds) {
        boolean isIncluded = TextInclusionStrategy.Companion.b(textBounds, targetBounds);
        return isIncluded;
    }
}
