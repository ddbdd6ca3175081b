/*
 * Receives the Kakao SDK login result as a token and an error, and forwards both to
 * KakaoThirdPartyProvider.handleLoginResult. The provider, host, handled flag and account callback
 * are captured at construction and passed along with them. The value that method returns is
 * returned as this callback's result.
 */
package com.renvozo.picchi.foundation.initial;

import androidx.fragment.app.t;

import com.kakao.sdk.auth.model.OAuthToken;
import com.renvozo.library.account.thirdparty.AccountThirdPartyCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;

public final class KakaoLoginCallback implements Function2 {
    public final KakaoThirdPartyProvider var$provider;
    public final t var$host;
    /**
     * The AtomicBoolean is supplied by the creator and passed on every invocation, so its flag is
     * shared with the creator and is not reset per call.
     */
    public final AtomicBoolean var$handled;
    public final AccountThirdPartyCallback var$callback;

    public KakaoLoginCallback(KakaoThirdPartyProvider provider, t host, AtomicBoolean handled, AccountThirdPartyCallback callback) {
        var$provider = provider;
        var$host = host;
        var$handled = handled;
        var$callback = callback;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Either argument may be null. The casts accept null, so a result carrying only a token or
        // only an error reaches handleLoginResult unchanged.
        OAuthToken oauthToken = (OAuthToken) arg1;
        Throwable error = (Throwable) arg2;
        KakaoThirdPartyProvider provider = var$provider;
        t context = var$host;
        AtomicBoolean handled = var$handled;
        AccountThirdPartyCallback callback = var$callback;
        return KakaoThirdPartyProvider.handleLoginResult(provider, context, handled, callback, oauthToken, error);
    }
}
