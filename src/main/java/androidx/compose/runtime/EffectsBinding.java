/*
 * Binds a content function and an int key so that invoke can pass both, with the Composer and the
 * unboxed Integer, to EffectsKt.a.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

public final class EffectsBinding implements Function2 {
    public final Function2 content;
    public final int key;

    public EffectsBinding(int key, Function2 content) {
        this.content = content;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = (Integer) obj2;
        return EffectsKt.a(this.content, this.key, composer, intValue);
    }
}
