package androidx.compose.foundation;

import com.renvozo.picchi.business.onboarding.CustomSubscriptionActivity;
import com.renvozo.picchi.foundation.debug.dokit.ConfigDebugActivity;
import com.renvozo.picchi.foundation.util.AppLogger;
import com.renvozo.picchi.foundation.util.ClipboardRedeemService;

import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActivityActionLambda implements Function0 {
    public final int kind;
    public final Object target;

    public ActivityActionLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean redeemed;
        // Kinds 3 and above expect activity targets. Kind 3 is the onboarding branch, and every
        // other kind above 2 finishes the activity.
        // Selectors 0, 1 and 2 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 3:
                // Does nothing once navigated is set, so the branch cannot show the subscription
                // or finish onboarding a second time.
                if (!((CustomSubscriptionActivity) this.target).navigated) {
                    CopyOnWriteArraySet<Function1<Boolean, Unit>> listeners = ClipboardRedeemService.listeners;
                    redeemed = ClipboardRedeemService.isRedeemed();
                    // A redeemed state skips the subscription screen, logs, and finishes
                    // onboarding with true.
                    if (!redeemed) {
                        ((CustomSubscriptionActivity) this.target).showSubscription();
                    } else {
                        AppLogger.INSTANCE.log("CustomSubscriptionActivity", "跳过订阅");
                        ((CustomSubscriptionActivity) this.target).finishOnboarding(true);
                    }
                }
                return Unit.INSTANCE;
            default:
                int mode = ConfigDebugActivity.mode;
                ((ConfigDebugActivity) this.target).finish();
                return Unit.INSTANCE;
        }
    }
}
