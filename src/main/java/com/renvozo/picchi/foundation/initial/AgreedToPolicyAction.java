package com.renvozo.picchi.foundation.initial;

import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.basic.BasicLogger;
import com.renvozo.picchi.business.settings.SettingsRepo;
import com.renvozo.picchi.foundation.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AgreedToPolicyAction implements Function0 {
    public final AppStartup startup;

    public AgreedToPolicyAction(AppStartup startup) {
        this.startup = startup;
    }

    @Override
    public final Object invoke() {
        Picchi.settingsCase.getClass();
        SettingsRepo.INSTANCE.getClass();
        BasicLogger.INSTANCE.getClass();
        BasicLogger.info("SettingsRepo", "Set agreed to policy: true");
        // Persisted before the post-privacy initializers start, so any of them reading this
        // setting already sees true.
        SettingsRepo.getPrefs().put("agreed_to_policy", Boolean.TRUE);
        AppLogger.INSTANCE.log("AppStartup", "[setAgreedToPolicy] \u9690\u79c1\u653f\u7b56\u540c\u610f");
        // Those initializers wait until this point, after consent is recorded.
        StartupTaskRunner.run("AppStartup.afterPrivacyInitializers", new androidx.compose.runtime.saveable.l_2(startup, 1));
        return Unit.INSTANCE;
    }
}
