/*
 * Runs one of four no-argument actions on a single captured object, picked by selector. Selector 1
 * runs a context-menu call on a MutableState, 2 sets a LoraViewModel's loading visibility to
 * false, 3 calls a on a d_2, and any other selector returns the object as a List.
 */
package androidx.compose.foundation;

import androidx.activity.compose.d_2;
import androidx.activity.result.k_2;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class x0_2 implements Function0 {
    public final int a;
    public final Object b;

    public x0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 1:
                return BasicTextContextMenuProviderKt.d((MutableState) this.b);
            // This branch returns Unit.INSTANCE rather than a value, so callers learn nothing
            // beyond the flag being cleared.
            case 2:
                ((LoraViewModel) this.b).setLoadingVisible(false);
                return Unit.INSTANCE;
            case 3:
                ((d_2) this.b).a(k_2.a());
                return Unit.INSTANCE;
            // Every selector other than 1, 2 and 3 lands here. The cast fails with
            // ClassCastException unless b is a List or null, and null is returned as is.
            default:
                return (List) this.b;
        }
    }
}
