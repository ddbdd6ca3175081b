/*
 * Records agreement to the privacy policy, then runs the startup initializers for the phase after
 * agreement. It logs, marks the policy as agreed through AppStartup.AgreedPolicyCheck, and runs
 * the startup's initializers under the "afterPrivacy" label inside a timed block.
 */
package com.renvozo.picchi.foundation.initial;

import com.renvozo.picchi.basic.PicchiLogger;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgreedToPolicyAction implements Function0 {
    public final AppStartup startup;

    public AgreedToPolicyAction(AppStartup startup) {
        this.startup = startup;
    }

    @Override
    public final Object invoke() {
        PicchiLogger.INSTANCE.info("SettingsRepo", "Set agreed to policy: true");
        // The agreed flag is set before the initializers run, so any of them that check it already
        // see the agreement.
        AppStartup.AgreedPolicyCheck.setPolicyAgreed();
        SafeLogger.INSTANCE.info("AppStartup", "[setAgreedToPolicy] \u9690\u79c1\u653f\u7b56\u540c\u610f");
        // timeBlock wraps the whole initializer pass, so it is timed as a single block.
        StartupTracer.INSTANCE.timeBlock("AppStartup.afterPrivacyInitializers", () -> {
            startup.executeInitializers("afterPrivacy", startup.getStartupInitializers());
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
