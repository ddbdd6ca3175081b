/*
 * A no-argument callback: kind 0 returns Recomposer.a of a Recomposer, and any other kind decides
 * where a SplashActivity goes next. The splash path first preloads resources under a timing trace,
 * but only once the user has agreed to the policy. It then walks StartupNavigator.steps in order
 * and navigates to the first step that wants to be shown, falling back to MainActivity.
 */
package androidx.compose.runtime;

import com.renvozo.library.appcia.memory.core.LoopUploadCallback;
import com.renvozo.picchi.business.main.MainActivity;
import com.renvozo.picchi.business.splash.SplashActivity;
import com.renvozo.picchi.business.splash.StartupNavigator;
import com.renvozo.picchi.foundation.initial.AppStartup;
import com.renvozo.picchi.foundation.initial.StartupTracer;
import com.renvozo.picchi.foundation.util.SafeLogger;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashNavigationAction implements Function0 {
    public final int kind;
    public final Object receiver;

    public SplashNavigationAction(Object obj, int kind) {
        this.kind = kind;
        this.receiver = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.receiver;
        switch (i) {
            case 0:
                return Recomposer.a((Recomposer) obj);
            default:
            {
                Object next;
                SplashActivity splashActivity = (SplashActivity) obj;
                List<StartupNavigator.FlowStep> list = StartupNavigator.steps;
                Lazy<AppStartup> lazy = AppStartup.instance;
                // Before policy agreement, preloading is skipped entirely, but the step choice
                // below still runs.
                if (AppStartup.AgreedPolicyCheck.isPolicyAgreed()) {
                    StartupTracer.timeBlock("StartupNavigator.preloadAllResources", new LoopUploadCallback(1));
                }
                // First step whose condition says it should be shown
                Iterator it = ((Iterable) StartupNavigator.steps).iterator();
                // Steps are tested lazily: once a shouldShow returns true the loop stops, so later
                // conditions are never evaluated. For steps [A false, B true, C true], only A and
                // B are checked and B is chosen.
                while (true) {
                    if (!it.hasNext()) {
                        next = null;
                        break;
                    }
                    next = it.next();
                    if (((StartupNavigator.FlowStep) next).shouldShow.invoke().booleanValue()) {
                        break;
                    }
                }
                StartupNavigator.FlowStep flowStep = (StartupNavigator.FlowStep) next;
                if (flowStep != null) {
                    Class cls = flowStep.activityClass;
                    // Logs the chosen activity's simple class name before navigating to it.
                    SafeLogger.instance.debug("StartupNavigator", "启动流程：跳转到 " + cls.getSimpleName());
                    StartupNavigator.navigateToStep(splashActivity, cls);
                } else {
                    // An empty step list or all-false conditions lead here.
                    SafeLogger.instance.warn("StartupNavigator", "启动流程：没有步骤需要显示，直接进入主页");
                    StartupNavigator.navigateToStep(splashActivity, MainActivity.class);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
