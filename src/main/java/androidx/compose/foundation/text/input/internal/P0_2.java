package androidx.compose.foundation.text.input.internal;

import androidx.compose.material3.DatePickerColors;
import androidx.media3.ui.compose.state.ProgressStateWithTickInterval;

import com.renvozo.library.account.city.activity.AccountSdkChooseCityFragment;

import kotlin.jvm.functions.Function0;

/**
 * Four-way Function0: a picks the branch, and b must be the type that branch casts to, or invoke
 * throws ClassCastException.
 */
public final class P0_2 implements Function0 {
    public final int a;
    public final Object b;

    public P0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        TextFieldDecoratorModifierNode textFieldDecoratorModifierNode;
        DatePickerColors datePickerColors;
        ProgressStateWithTickInterval progressState;
        AccountSdkChooseCityFragment accountSdkChooseCityFragment;
        // a selects which wrapped call runs
        // Selectors 0, 1 and 2 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            // Every a not 0, 1 or 2 lands here, negatives included, so b must then be an
            // AccountSdkChooseCityFragment.
            default:
                accountSdkChooseCityFragment = (AccountSdkChooseCityFragment) this.b;
                return AccountSdkChooseCityFragment.recyclerViewOf(accountSdkChooseCityFragment);
        }
    }
}
