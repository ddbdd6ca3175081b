/*
 * Selects between two behaviours with a selector fixed at construction. Selector 0 forwards a
 * saver scope and a Shadow to SaversKt.v and returns what it saves. Any other selector composes
 * LoraNotificationBottomView with type FAILURE and two callbacks kept in the composition, wrapped
 * in optional tracing and skipped when the composer allows.
 */
package androidx.compose.ui.text;

import androidx.compose.material3.Xb_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.graphics.Shadow;

import com.renvozo.picchi.business.home.model.LoraNotificationType;
import com.renvozo.picchi.business.home.views.EmptyAction;
import com.renvozo.picchi.business.home.views.LoraNotificationBottomViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class A_2 implements Function2 {

    // Selects which lambda body invoke runs.
    public final int a;

    public A_2(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 reaches the saver; every other selector value, negative ones included, takes the
        // composable branch.
        switch (this.a) {
            case 0:
                return SaversKt.v((SaverScope) obj, (Shadow) obj2);
            default:
                Composer $composer = (Composer) obj;
                int $changed = ((Integer) obj2).intValue();
                // shouldExecute is told whether the low two bits of the changed flags differ from
                // 2 and gets bit 0 as its second argument. When it returns false, skipToGroupEnd
                // keeps the group's earlier content.
                if (($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) == true) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1193966799, $changed, -1, "com.renvozo.picchi.business.home.views.ComposableSingletons$LoraNotificationBottomViewKt.lambda$-1193966799.<anonymous> (LoraNotificationBottomView.kt:381)");
                    }
                    LoraNotificationType type = LoraNotificationType.FAILURE;
                    // The two rememberedValue reads use consecutive slots, so their order must
                    // stay the same between compositions. On the first pass each read finds the
                    // Empty sentinel, builds its callback and stores it. Later passes get that
                    // same instance back.
                    Object $this$cache$iv = $composer.rememberedValue();
                    Object value$iv = Composer.Companion_2.getEmpty();
                    if ($this$cache$iv == value$iv) {
                        $this$cache$iv = new Xb_2(1);
                        $composer.updateRememberedValue($this$cache$iv);
                    }
                    Function0 onClose = (Function0) $this$cache$iv;
                    Object $this$cache$iv2 = $composer.rememberedValue();
                    Object value$iv2 = Composer.Companion_2.getEmpty();
                    if ($this$cache$iv2 == value$iv2) {
                        $this$cache$iv2 = new EmptyAction(0);
                        $composer.updateRememberedValue($this$cache$iv2);
                    }
                    Function0 onAction = (Function0) $this$cache$iv2;
                    // Both remembered callbacks keep their identity across recompositions because
                    // they come from the slots above.
                    LoraNotificationBottomViewKt.LoraNotificationBottomView(type, null, null, onClose, onAction, null, null, null, $composer, 224646, 450);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
