/*
 * Zero-argument factory that returns a default picked by id. Id 0 yields the shared
 * ColorPalette.defaultColors and id 1 yields Unit. Any other id yields a new LazyValue wrapping
 * another new LazyValue of RetainedValueDefaults.DEFAULT, so only that branch allocates on each
 * call.
 */
package app.foundation.style;

import app.lanvebex.LazyValue;
import app.lanvebex.RetainedValueDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SupplierFunction implements Function0 {
    // Selects which default value this factory produces.
    public final int id;

    public SupplierFunction(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ColorPalette.defaultColors;
            case 1:
                return Unit.INSTANCE;
            default:
                return new LazyValue<>(new LazyValue<>(RetainedValueDefaults.DEFAULT));
        }
    }
}
