/*
 * Implements two callbacks. Its text inclusion test defers to TextInclusionStrategy.Companion.a.
 * Its effect result listener passes the success flag unchanged to the SDK's static onEffectResult.
 */
package androidx.compose.ui.text;

import androidx.compose.ui.geometry.Rect;

import com.renvozo.mtaimodelsdk.MTAIModelKit;
import com.renvozo.mtaimodelsdk.model.MTAIEffectResult;

public final class o0 implements TextInclusionStrategy, MTAIEffectResult.OnEffectResultListener {
    @Override // androidx.compose.ui.text.TextInclusionStrategy
    public boolean isIncluded(Rect textBounds, Rect targetBounds) {
        boolean isIncluded = TextInclusionStrategy.Companion.a(textBounds, targetBounds);
        return isIncluded;
    }

    @Override // com.renvozo.mtaimodelsdk.model.MTAIEffectResult.OnEffectResultListener
    public void onResult(boolean isSuccess) {
        MTAIModelKit.onEffectResult(isSuccess);
    }
}
