/*
 * Zero-argument factory whose branch is picked by id. Id 0 throws an IllegalStateException telling
 * the caller to provide LocalIconFontFamily in the theme. Every other id returns a fresh LazyValue
 * holding RetainedValueDefaults.DEFAULT.
 */
package app.foundation.style;

import app.lanvebex.LazyValue;
import app.lanvebex.RetainedValueDefaults;

import kotlin.jvm.functions.Function0;

public final class IconFontFamilyProvider implements Function0 {
    // Selects which default value this factory produces.
    public final int id;

    public IconFontFamilyProvider(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                throw new IllegalStateException("CompositionLocal LocalIconFontFamily not present. Please provide it in Theme.");
            default:
                return new LazyValue<>(RetainedValueDefaults.DEFAULT);
        }
    }
}
