/*
 * Function0 that dispatches on its kind. Kind 0 passes an AnimationState to SuspendAnimationKt.j.
 * Any other kind runs the splash routing. It queues resource preloading if the policy was agreed,
 * then walks the startup steps to find the first one to show. It navigates the SplashActivity to
 * that step's activity, or to MainActivity when none applies.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.We;

import com.renvozo.picchi.business.main.MainActivity;
import com.renvozo.picchi.business.splash.SplashActivity;
import com.renvozo.picchi.business.splash.StartupNavigator;
import com.renvozo.picchi.foundation.initial.AppStartup;
import com.renvozo.picchi.foundation.initial.StartupTaskRunner;
import com.renvozo.picchi.foundation.util.AppLogger;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class x_2 implements Function0 {
    public final int a;
    public final Object b;

    public x_2(Object receiver, int kind) {
        this.a = kind;
        this.b = receiver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.a;
        Object obj = this.b;
        switch (kind) {
            case 0:
                return SuspendAnimationKt.j((AnimationState) obj);
            default:
                SplashActivity splashActivity = (SplashActivity) obj;
                List<StartupNavigator.StepConfig> list = StartupNavigator.flowSteps;
                Lazy<AppStartup> lazyInstance = AppStartup.lazyInstance;
                // Preloading is queued under its task name only after policy agreement; the step
                // search below runs either way.
                if (AppStartup.PolicyHelper.isPolicyAgreed()) {
                    StartupTaskRunner.execute("StartupNavigator.preloadAllResources", new We(1));
                }
                // Find the first startup step that should be shown
                Iterator<StartupNavigator.StepConfig> it = StartupNavigator.flowSteps.iterator();
                // Steps are checked in list order, and the first whose shouldShow returns true
                // wins; later steps are not asked. With steps A (false), B (true) and C (true), B
                // is chosen and C's shouldShow never runs. obj is reused to hold the match, or
                // null when none matches.
                while (true) {
                    if (it.hasNext()) {
                        StartupNavigator.StepConfig next = it.next();
                        if (next.shouldShow.invoke().booleanValue()) {
                            obj = next;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                StartupNavigator.StepConfig stepConfig = (StartupNavigator.StepConfig) obj;
                if (stepConfig != null) {
                    Class cls = stepConfig.activityClass;
                    AppLogger.INSTANCE.info("StartupNavigator", "启动流程：跳转到 ".concat(cls.getSimpleName()));
                    // The chosen class's simple name is logged before navigating.
                    StartupNavigator.navigateTo(splashActivity, cls);
                } else {
                    // When no step needs showing, a warning is logged and routing goes directly to
                    // MainActivity.
                    AppLogger.INSTANCE.warn("StartupNavigator", "启动流程：没有步骤需要显示，直接进入主页");
                    StartupNavigator.navigateTo(splashActivity, MainActivity.class);
                }
                return Unit.INSTANCE;
        }
    }
}
