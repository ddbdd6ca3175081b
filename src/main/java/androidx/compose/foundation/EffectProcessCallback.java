/*
 * Implements the shared-process completion listener by passing the manager and the Context to
 * MTIKStaticEffect.processShared. It also carries a string-concatenation helper and a hash helper.
 */
package androidx.compose.foundation;

import android.content.Context;

import androidx.compose.ui.unit.Dp;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKStaticEffect;
import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class EffectProcessCallback implements MTIKComplete.onFESharedProcess {
    public static int computeHash(float value, int seed, int multiplier) {
        // The result is (hash(value) + seed) * multiplier, so the seed is added before scaling,
        // not after. Int overflow wraps silently.
        return (Dp.hashCode_impl(value) + seed) * multiplier;
    }

    public static String concatWithInt(int value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        return builder.toString();
    }

    @Override // com.renvozo.mtimagekit.listener.MTIKComplete.onFESharedProcess
    public void complete(MTIKManager manager, Context context) {
        MTIKStaticEffect.processShared(manager, context);
    }
}
