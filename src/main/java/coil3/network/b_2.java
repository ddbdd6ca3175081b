/*
 * Implements a no-argument function whose body is chosen by the kind given to the constructor:
 * kind 0 passes an ImageLoader to NetworkFetcher.Factory.b and returns its result, kind 1 reloads
 * a LoraViewModel, and any other kind runs named startup tasks for an AppStartup.
 */
package coil3.network;

import androidx.compose.foundation.text.input.internal.ResultDiscardingAction;
import androidx.compose.runtime.saveable.l_2;

import coil3.ImageLoader;
import coil3.network.okhttp.d_2;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.foundation.initial.AppStartup;
import com.renvozo.picchi.foundation.initial.StartupTaskRunner;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Merged lambda: the value of a selects which body runs on b.
public final class b_2 implements Function0 {

    public final int a;
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object invoke() {
        // The target must match the cast for its kind, or invoke throws ClassCastException; any
        // kind other than 0 or 1 takes the startup branch.
        switch (this.a) {
            case 0:
                return NetworkFetcher.Factory.b((ImageLoader) this.b);
            case 1:
                ((LoraViewModel) this.b).reload(false);
                return Unit.INSTANCE;
            default: {
                AppStartup startup = (AppStartup) this.b;
                StartupTaskRunner.runTask("AppStartup.beforePrivacyInitializers", new ResultDiscardingAction(startup, 2));
                StartupTaskRunner.runTask("AnalyticsInitializer.preInit", new d_2(1));
                Lazy<AppStartup> lazyInstance = AppStartup.lazyInstance;
                // The two earlier tasks run every time, in order; the after-privacy task runs only
                // once the policy is agreed.
                if (AppStartup.PolicyHelper.isPolicyAgreed()) {
                    StartupTaskRunner.runTask("AppStartup.afterPrivacyInitializers", new l_2(startup, 1));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
