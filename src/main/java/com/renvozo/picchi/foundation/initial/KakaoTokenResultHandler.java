/*
 * Handles one token result by forwarding it, together with the provider, the activity and a
 * KakaoLoginResultHandler, to KakaoThirdPartyProvider.handleKakaoTalkFallback.
 */
package com.renvozo.picchi.foundation.initial;

import androidx.fragment.app.t;

import com.kakao.sdk.auth.model.OAuthToken;

import kotlin.jvm.functions.Function2;

public final class KakaoTokenResultHandler implements Function2 {
    public final KakaoThirdPartyProvider provider;
    public final t activity;
    /**
     * This handler is passed to the fallback helper with every result.
     */
    public final KakaoLoginResultHandler loginHandler;

    public KakaoTokenResultHandler(KakaoThirdPartyProvider kakaoThirdPartyProvider, t activity, KakaoLoginResultHandler kakaoLoginResultHandler) {
        this.provider = kakaoThirdPartyProvider;
        this.activity = activity;
        this.loginHandler = kakaoLoginResultHandler;
    }

    @Override
    public final Object invoke(Object tokenValue, Object errorValue) {
        OAuthToken token = (OAuthToken) tokenValue;
        Throwable error = (Throwable) errorValue;
        return KakaoThirdPartyProvider.handleKakaoTalkFallback(provider, activity, loginHandler, token, error);
    }
}
