/*
 * Registry of third-party authorization providers keyed by platform, plus the entry point that
 * starts an authorization and routes its result. authorize looks up the provider for a platform
 * and wraps the platform, action and optional web view into a request. On success it either starts
 * native platform login or hands the auth params back to the web view. Activity result and destroy
 * events go to every registered provider, so a provider only receives them while registered.
 */
package com.renvozo.library.account.thirdparty;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountThirdPartyCenter {

    private static final String TAG = "AccountThirdParty";

    /**
     * A concurrent map lets registration happen on any thread while the dispatch loops iterate; it
     * holds one provider per platform.
     */
    private static final Map<AccountSdkPlatform, AccountThirdPartyProvider> PROVIDERS = new ConcurrentHashMap<>();

    private AccountThirdPartyCenter() {
    }

    public static boolean authorize(final FragmentActivity activity, CommonWebView webView, final AccountSdkPlatform platform, int action) {
        final AccountThirdPartyProvider provider = getProvider(platform);
        // Returns false without calling a provider when none is registered for the platform or the
        // activity is missing or finishing; true only means the provider was started, not that
        // authorization succeeded.
        if (provider == null || activity == null || activity.isFinishing()) {
            return false;
        }
        final AccountThirdPartyRequest request = new AccountThirdPartyRequest(platform, action, webView);
        AccountSdkLog.d(TAG + " start authorize, platform=" + platform + ", action=" + action + ", webView=" + webView);
        provider.authorize(activity, request, new AccountThirdPartyCallback() {
            @Override
            public void onSuccess(AccountThirdPartyAuthResult result) {
                // The callback can arrive after the user has left the screen, so a finishing
                // activity drops the result.
                if (activity.isFinishing()) {
                    AccountSdkLog.w(TAG + " ignore authorize success because activity is finishing");
                    return;
                }
                // A null web view means the request came from native UI, so login proceeds
                // natively; otherwise the result, action and ext object go back to the page that
                // asked.
                if (request.getWebView() == null) {
                    AccountSdkLog.d(TAG + " authorize success, go native login, platform=" + platform);
                    MTAccount.platformLogin(activity, platform, result.getAuthParams());
                } else {
                    AccountSdkLog.d(TAG + " authorize success, callback to h5, platform=" + platform);
                    MTAccount.onPlatformAuthorise(activity, request.getWebView(), platform, request.getAction(), result.getAuthParams(), result.getExt());
                }
            }

            @Override
            public void onCancel() {
                AccountSdkLog.d(TAG + " authorize canceled, platform=" + platform);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AccountSdkLog.w(TAG + " authorize error, platform=" + platform + ", code=" + errorCode + ", message=" + errorMessage);
            }
        });
        return true;
    }

    public static void dispatchActivityDestroy(Activity activity) {
        for (AccountThirdPartyProvider provider : PROVIDERS.values()) {
            provider.onActivityDestroy(activity);
        }
    }

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (AccountThirdPartyProvider provider : PROVIDERS.values()) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static AccountThirdPartyProvider getProvider(AccountSdkPlatform platform) {
        return PROVIDERS.get(platform);
    }

    public static void registerProvider(AccountThirdPartyProvider provider) {
        // Replaces any provider already registered for the same platform.
        PROVIDERS.put(provider.getPlatform(), provider);
    }

    public static void unregisterProvider(AccountSdkPlatform platform) {
        PROVIDERS.remove(platform);
    }
}
