/*
 * Id 0 clears the LoraViewModel's appeal reply; any other id runs the app startup sequence on an
 * AppStartup and traces each stage by name.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.foundation.text.selection.AnalyticsPreInitAction;

import com.renvozo.picchi.business.common.clipboard.PopupActionHandler;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.foundation.initial.AppStartup;
import com.renvozo.picchi.foundation.initial.StartupTracer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraStartupAction implements Function0 {
    public final int id;
    public final Object target;

    public LoraStartupAction(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ((LoraViewModel) this.target).getAppealReply().setValue(null);
                return Unit.INSTANCE;
            default:
                AppStartup appStartup = (AppStartup) this.target;
                // Stages are traced in this order: the before-privacy initializers, then the
                // analytics pre-init, then the after-privacy ones.
                StartupTracer.trace("AppStartup.beforePrivacyInitializers", new androidx.credentials.playservices.controllers.miretra.createpublickeycredential.a_2(appStartup, 3));
                StartupTracer.trace("AnalyticsInitializer.preInit", new AnalyticsPreInitAction(2));
                // The after-privacy stage is traced only when the policy has been agreed;
                // otherwise it is skipped on this invoke.
                if (AppStartup.AgreedPolicyCheck.isAgreed()) {
                    StartupTracer.trace("AppStartup.afterPrivacyInitializers", new PopupActionHandler(appStartup, 1));
                }
                return Unit.INSTANCE;
        }
    }
}
