/*
 * Single-argument function with a selector fixed at construction. Selector 0 forwards its argument
 * to SaversKt.U. Any other selector casts it to a map entry and returns what
 * BaseFormUrlEncodedRequest.formatRequestEntry makes of it.
 */
package androidx.compose.ui.text;

import com.renvozo.library.talnenix.core.api.BaseFormUrlEncodedRequest;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class e0_2 implements Function1 {

    // Selects which lambda body invoke runs.
    public final int a;

    public e0_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                Object value = obj;
                return SaversKt.U(value);
            default:
                Map.Entry entry = (Map.Entry) obj;
                return BaseFormUrlEncodedRequest.formatRequestEntry(entry);
        }
    }
}
