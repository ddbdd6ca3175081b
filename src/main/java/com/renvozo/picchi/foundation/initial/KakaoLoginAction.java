/*
 * Wraps a login step as a no-argument callback. It forwards the provider, the stored activity and
 * a completion callback to KakaoThirdPartyProvider.runIfUsableOnMain.
 */
package com.renvozo.picchi.foundation.initial;

import androidx.fragment.app.t;

import kotlin.jvm.functions.Function0;

public final class KakaoLoginAction implements Function0 {
    public final KakaoThirdPartyProvider provider;
    public final t activity;
    public final Function0 onComplete;

    public KakaoLoginAction(KakaoThirdPartyProvider kakaoThirdPartyProvider, t activity, Function0 onComplete) {
        this.provider = kakaoThirdPartyProvider;
        this.activity = activity;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke() {
        t activity = this.activity;
        Function0 onComplete = this.onComplete;
        // The provider is passed explicitly to the static helper, and whatever the helper returns
        // is returned unchanged.
        return KakaoThirdPartyProvider.runIfUsableOnMain(provider, activity, onComplete);
    }
}
