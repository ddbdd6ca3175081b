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
        switch (this.a) {
            case 0:
                textFieldDecoratorModifierNode = (TextFieldDecoratorModifierNode) this.b;
                return TextFieldDecoratorModifierNode.z(textFieldDecoratorModifierNode);
            case 1:
                datePickerColors = (DatePickerColors) this.b;
                return DatePickerColors.a(datePickerColors);
            case 2:
                progressState = (ProgressStateWithTickInterval) this.b;
                return ProgressStateWithTickInterval.a(progressState);
            // Every a not 0, 1 or 2 lands here, negatives included, so b must then be an
            // AccountSdkChooseCityFragment.
            default:
                accountSdkChooseCityFragment = (AccountSdkChooseCityFragment) this.b;
                return AccountSdkChooseCityFragment.recyclerViewOf(accountSdkChooseCityFragment);
        }
    }
}
