/*
 * Function0 that dispatches on actionType against an untyped target, and each branch returns
 * Unit.INSTANCE. Value 0 pauses the MediaPlayer of a SystemBannerVideoPlayer, and value 2 invokes
 * the Function0 held in a Compose State. Any other value treats the target as a
 * UserAgreementActivity: it logs, runs AppStartup.onAgreedToPolicy inside a StartupTracer timing
 * block, then continues the startup flow. The target's type must match the branch, or the cast
 * throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.media.MediaPlayer;

import androidx.compose.runtime.State;

import com.renvozo.picchi.business.splash.StartupNavigator;
import com.renvozo.picchi.business.useragreement.UserAgreementActivity;
import com.renvozo.picchi.foundation.initial.AppStartup;
import com.renvozo.picchi.foundation.initial.StartupTracer;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 运行任务
 */
public final class BannerActionRunner implements Function0 {
    public final int actionType;
    public final Object target;

    public BannerActionRunner(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (actionType) {
            case 0:
                SystemBannerVideoPlayer player = (SystemBannerVideoPlayer) target;
                MediaPlayer mp = player.getMediaPlayer();
                // Pause only a player that exists and is currently playing.
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                }
                return Unit.INSTANCE;
            case 2:
                State state = (State) target;
                // The State is read at invoke time, so the latest function it holds is the one
                // that runs.
                Function0 function0 = (Function0) state.getValue();
                function0.invoke();
                return Unit.INSTANCE;
            default:
                UserAgreementActivity userAgreementActivity = (UserAgreementActivity) target;
                SafeLogger.INSTANCE.debug("UserAgreementActivity", "用户同意协议，触发后续初始化");
                AppStartup appStartup = AppStartup.Companion.getInstance();
                StartupTracer.INSTANCE.timeBlock("AppStartup.onAgreedToPolicy", () -> {
                    appStartup.onAgreedToPolicy();
                    return Unit.INSTANCE;
                });
                StartupNavigator.INSTANCE.continueFlow(userAgreementActivity);
                return Unit.INSTANCE;
        }
    }
}
