/*
 * A second login-result callback for the Kakao SDK. It casts the token and error and passes them
 * to KakaoThirdPartyProvider.handleLoginResultWithFallback. The provider, the host and a
 * KakaoLoginCallback go with them, and the method's result is returned.
 */
package com.renvozo.picchi.foundation.initial;

import androidx.fragment.app.t;

import com.kakao.sdk.auth.model.OAuthToken;

import kotlin.jvm.functions.Function2;

public final class KakaoLoginFailureHandler implements Function2 {
    public final KakaoThirdPartyProvider val$provider;
    public final t val$host;
    /**
     * This KakaoLoginCallback instance is handed to handleLoginResultWithFallback as an argument
     * on each call.
     */
    public final KakaoLoginCallback val$callbackHandler;

    public KakaoLoginFailureHandler(KakaoThirdPartyProvider provider, t host, KakaoLoginCallback callbackHandler) {
        val$provider = provider;
        val$host = host;
        val$callbackHandler = callbackHandler;
    }

    @Override
    public final Object invoke(Object oauthToken, Object error) {
        OAuthToken token = (OAuthToken) oauthToken;
        Throwable throwable = (Throwable) error;
        return KakaoThirdPartyProvider.handleLoginResultWithFallback(val$provider, val$host, val$callbackHandler, token, throwable);
    }
}
