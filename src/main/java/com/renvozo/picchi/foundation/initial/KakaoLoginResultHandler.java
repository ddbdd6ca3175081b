/*
 * Adapts the Kakao SDK's two-argument result, an OAuthToken and a Throwable, into a call to
 * KakaoThirdPartyProvider.handleAuthorizeCallback. The call carries the provider, the activity, a
 * shared AtomicBoolean and the AccountThirdPartyCallback, all of which the helper receives with
 * each result.
 */
package com.renvozo.picchi.foundation.initial;

import androidx.fragment.app.t;

import com.kakao.sdk.auth.model.OAuthToken;
import com.renvozo.library.account.thirdparty.AccountThirdPartyCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;

public final class KakaoLoginResultHandler implements Function2 {
    public final KakaoThirdPartyProvider provider;
    public final t activity;
    /**
     * The AtomicBoolean is held by reference, so this handler, the helper and whoever created the
     * flag all share one value.
     */
    public final AtomicBoolean inProgress;
    public final AccountThirdPartyCallback thirdPartyCallback;

    public KakaoLoginResultHandler(KakaoThirdPartyProvider kakaoThirdPartyProvider, t activity, AtomicBoolean inProgress, AccountThirdPartyCallback thirdPartyCallback) {
        this.provider = kakaoThirdPartyProvider;
        this.activity = activity;
        this.inProgress = inProgress;
        this.thirdPartyCallback = thirdPartyCallback;
    }

    @Override
    public final Object invoke(Object tokenValue, Object errorValue) {
        OAuthToken token = (OAuthToken) tokenValue;
        // Either argument may be null. Both are passed on as they are, and the helper decides
        // which outcome applies.
        Throwable error = (Throwable) errorValue;
        return KakaoThirdPartyProvider.handleAuthorizeCallback(provider, activity, inProgress, thirdPartyCallback, token, error);
    }
}
