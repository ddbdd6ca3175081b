/*
 * A no-argument callback holding three objects and a MutableState, whose types depend on kind.
 * Kind 0 passes a Function0, a TooltipState, a CoroutineScope and the state to BasicTooltipKt.a
 * and returns its result. Any other kind passes a SoftwareKeyboardController, a FocusManager, a
 * State and the state to SolraTroScreenKt.dismissKeyboardAndReset and returns Unit.
 */
package androidx.compose.material3.internal;

import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.renvozo.picchi.business.solratro.screen.SolraTroScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class TooltipOrKeyboardAction implements Function0 {
    public final MutableState mutableState;
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Order is kept as given: obj, obj2 and obj3 become first, second and third. The caller must
     * supply types that match kind, or invoke throws ClassCastException.
     */
    public TooltipOrKeyboardAction(Object obj, Object obj2, Object obj3, MutableState mutableState, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.mutableState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BasicTooltipKt.a((Function0) this.first, (TooltipState) this.second, (CoroutineScope) this.third, this.mutableState);
            default:
                SolraTroScreenKt.dismissKeyboardAndReset((SoftwareKeyboardController) this.first, (FocusManager) this.second, (State) this.third, this.mutableState);
                return Unit.INSTANCE;
        }
    }
}
