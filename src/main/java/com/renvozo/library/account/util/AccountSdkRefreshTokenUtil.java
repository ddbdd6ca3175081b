package com.renvozo.library.account.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvozo.library.account.activity.model.AccountCommonModel;
import com.renvozo.library.account.bean.AccountApiResult;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean;
import com.renvozo.library.account.bean.AccountSdkRefreshTokenBean;
import com.renvozo.library.account.open.MTAccount;

import app.main.MainApplication;

/**
 * Refreshes the stored access token of the host client with its refresh token
 * (/oauth/refresh_token.json), once the token has reached its refresh time. The request runs on
 * the SDK's executor; the callback, if any, is called on the main thread.
 */
public final class AccountSdkRefreshTokenUtil {

    public interface RefreshTokenCallback {
        void onRefreshSuccess(AccountSdkLoginConnectBean bean);

        void onRefreshFailed(Exception e);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AccountSdkRefreshTokenUtil() {
    }

    public static void refreshToken(String clientId) {
        refreshToken(clientId, null);
    }

    /**
     * Starts a refresh when the client's stored token is in its refresh time; otherwise nothing
     * is requested (a callback is told of the failure).
     */
    public static void refreshToken(String clientId, RefreshTokenCallback callback) {
        AccountSdkLoginConnectBean bean = AccountSdkTokenKeeperUtils.readAccessToken(clientId);
        if (!AccountSdkTokenKeeperUtils.isInTokenRefreshTime(bean)) {
            if (callback != null) {
                MAIN.post(() -> notifyFailure(callback, new IllegalStateException("no token to refresh")));
            }
            return;
        }
        AccountSdkExecutorUtil.execute(() -> refreshToken(bean, callback));
    }

    /** The request itself (on the executor): keeps the new tokens for the host client. */
    public static void refreshToken(AccountSdkLoginConnectBean oldBean, RefreshTokenCallback callback) {
        try {
            AccountApiResult<AccountSdkRefreshTokenBean.ResponseBean> result = new AccountCommonModel(MainApplication.instance)
                    .refreshToken(oldBean.getAccess_token(), oldBean.getRefresh_token());
            if (result == null || !result.isSuccessful() || result.getResponse() == null) {
                int code = result == null || result.getMeta() == null ? -1 : result.getMeta().getCode();
                // As RefreshTokenInterceptor: 10109 and 10111 mean the refresh token is gone.
                if (code == 10109 || code == 10111) {
                    AccountSdkTokenKeeperUtils.clear(MTAccount.getHostClientId());
                }
                throw new IllegalStateException("refresh_token failed, code " + code);
            }
            AccountSdkRefreshTokenBean.ResponseBean response = result.getResponse();
            AccountSdkLoginSuccessBean fixedBean = new AccountSdkLoginSuccessBean();
            fixedBean.setAccess_token(response.getAccess_token());
            fixedBean.setExpires_at(response.getExpires_at());
            fixedBean.setRefresh_token(response.getRefresh_token());
            fixedBean.setRefresh_expires_at(response.getRefresh_expires_at());
            fixedBean.setRefresh_time(response.getRefresh_time());
            if (!TextUtils.isEmpty(response.getWebviewToken())) {
                fixedBean.setWebview_token(response.getWebviewToken());
            }
            AccountSdkTokenKeeperUtils.refreshAccessToken(fixedBean, MTAccount.getHostClientId());
            if (callback != null) {
                final AccountSdkLoginConnectBean newBean = AccountSdkTokenKeeperUtils.readAccessToken(MTAccount.getHostClientId());
                MAIN.post(() -> callback.onRefreshSuccess(newBean));
            }
        } catch (Exception e) {
            AccountSdkLog.e("refreshToken fail " + e, e);
            if (callback != null) {
                MAIN.post(() -> notifyFailure(callback, e));
            }
        }
    }

    public static void notifyFailure(RefreshTokenCallback callback, Exception error) {
        if (callback != null) {
            callback.onRefreshFailed(error);
        }
    }
}
