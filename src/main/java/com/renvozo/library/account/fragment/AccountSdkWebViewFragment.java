/*
 * Hosts the account web page and acts as its native side: after layout it measures whether the web
 * view sits under the status bar, builds the page's init parameters on a worker thread in
 * AccountReadDataTask, and hands them to firstRequest. Command URLs from the page reach
 * progressJS, which looks up a processor by the URI host and runs it with this fragment as
 * callback. The processor's requests then come back into the login, date, country-code, intent and
 * result methods here. Each third-party login records the requested action per platform in
 * loginActionArray and is passed to AccountThirdPartyCenter, with the host's platform listener as
 * fallback. Pickers, cropping and chained intents are started for results, and onActivityResult
 * turns those results into JavaScript posted through doJsPostMessage, or into further screens;
 * mIsInitJs and the re-login URL decide whether back presses go to the page or finish the
 * activity.
 */
package com.renvozo.library.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonParser;
import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.api.CnCyBerIdentityVerifier;
import com.renvozo.library.account.api.CnCyberIdentityCallback;
import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkContryBean;
import com.renvozo.library.account.bean.AccountSdkMTAppClientInfo;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.db.AccountSdkConfig;
import com.renvozo.library.account.event.AccountSdkNoticeEvent;
import org.greenrobot.eventbus.EventBus;
import com.renvozo.library.account.event.inner.AccountSdkLoginOtherEvent;
import com.renvozo.library.account.open.AccountLocalConfig;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.OnPlatformLoginListener;
import com.renvozo.library.account.open.PlatformToken;
import com.renvozo.library.account.open.livedata.AccountLiveEvent;
import com.renvozo.library.account.photocrop.AccountSdkCropExtra;
import com.renvozo.library.account.photocrop.AccountSdkPhotoCropActivity;
import com.renvozo.library.account.photocrop.util.AccountSdkBitmapCropUtil;
import com.renvozo.library.account.platform.HuaWeiAccount;
import com.renvozo.library.account.platform.HuaweiAccountLogin;
import com.renvozo.library.account.protocol.AccountSdkCommandProtocol;
import com.renvozo.library.account.protocol.AccountSdkJsFunDeal;
import com.renvozo.library.account.protocol.AccountSdkJsFunSelectCountryCodes;
import com.renvozo.library.account.protocol.AccountSdkJsFunSelectDate;
import com.renvozo.library.account.thirdparty.AccountThirdPartyCenter;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkAppUtils;
import com.renvozo.library.account.util.AccountSdkJsonUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil;
import com.renvozo.library.account.util.AccountSdkWeakTargetAsyncTask;
import com.renvozo.library.account.widget.AccountSdkLoadingView;
import com.renvozo.library.account.widget.AccountSdkNewTopBar;
import com.renvozo.library.account.widget.AccountSdkWebView;
import com.renvozo.library.account.widget.date.AccountSdkDatePickerDialog;
import com.renvozo.webview.mtscript.OpenAlbumResultTask;

import app.main.MainApplication;

import ui.display.DisplayUtils;
import app.storage.FileUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements IDealCallback so JS command processors can call back into the login, date,
 * country-code, intent and result handlers below, and CnCyberIdentityCallback so the identity
 * verifier reports back through handleResult.
 */
public class AccountSdkWebViewFragment extends AbstractAccountSdkWebViewFragment implements AccountSdkJsFunDeal.IDealCallback, CnCyberIdentityCallback {

    public static final String FRAGMENT_TAG = "com.renvozo.library.account.fragment.AccountSdkWebViewFragment";
    /**
     * Request code for the Google sign-in result; onActivityResult passes that result to the
     * platform login listener together with the action stored for GOOGLE.
     */
    public static final int RC_SIGN_IN = 9001;

    /**
     * Maps a platform's enum ordinal to the action last requested for it by the page; each login
     * method writes it before dispatching, and only the Google result branch reads it back, with 0
     * when nothing was stored.
     */
    private final SparseIntArray loginActionArray = new SparseIntArray();
    private AccountSdkLoadingView mLoadingView;
    private AccountSdkNewTopBar mTopBar;
    /**
     * URL the web view showed when the page asked to re-login; isReloginPageCurrent compares it
     * with the current URL so the back button on that page does not go through the page's own
     * handling.
     */
    private String mUrlWhenRelogin = null;
    /**
     * Starts true and is re-measured after layout and on each reload; its value is copied into
     * each AccountReadDataTask, so a change only reaches the page with the next read.
     */
    private boolean mShouldPassStatusBarHeight = true;

    /**
     * 标记H5 JSBridge 是否已经初始化
     */
    private boolean mIsInitJs = false;
    /**
     * Only the latest task is referenced; onDestroy cancels it and drops the reference.
     */
    private AccountReadDataTask mReadDataTask;

    /**
     * Builds the fragment with the extra stored as a parcelable argument under the key
     * "AccountSdkExtra".
     */
    public static AccountSdkWebViewFragment newInstance(AccountSdkExtra extra) {
        AccountSdkWebViewFragment fragment = new AccountSdkWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AccountSdkExtra", extra);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 分发三方登录,托管至三方的工作管理类
     * 手动托管
     */
    private void dispatchPlatformLogin(AccountSdkPlatform platform, int action) {
        // The third-party center gets the first try; only when it reports that it did not
        // authorize is the host app's platform login listener used, and nothing happens when that
        // listener is also absent.
        FragmentActivity mActivity = getActivity();
        boolean isAuthorize;
        isAuthorize = AccountThirdPartyCenter.authorize(mActivity, mWebView, platform, action);
        if (!isAuthorize) {
            OnPlatformLoginListener listener = MTAccount.getPlatformLoginCallBack();
            if (listener != null) {
                listener.onPlatformLogin(mActivity, mWebView, platform, action);
            }
        }
    }

    /**
     * 新浪登录
     */
    @Override
    public void WeiBoLogin(int action) {
        // The requested action is stored under the platform's ordinal before dispatching, the same
        // pattern every login method here follows.
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform sid = AccountSdkPlatform.SINA;
        ids.put(sid.ordinal(), action);
        dispatchPlatformLogin(sid, action);
    }

    /**
     * 微信登录
     */
    @Override
    public void WeiXinLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform wid = AccountSdkPlatform.WECHAT;
        ids.put(wid.ordinal(), action);
        dispatchPlatformLogin(wid, action);
    }

    /**
     * qq 登录
     */
    @Override
    public void QQLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform qid = AccountSdkPlatform.QQ;
        ids.put(qid.ordinal(), action);
        dispatchPlatformLogin(qid, action);
    }

    /**
     * 淘宝登录
     */
    @Override
    public void TaoBaoLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform tid = AccountSdkPlatform.TAOBAO;
        ids.put(tid.ordinal(), action);
        dispatchPlatformLogin(tid, action);
    }

    /**
     * 华为账号
     */
    @Override
    public void HuaweiLogin(int action) {
        SparseIntArray ids = loginActionArray;
        // The action is only recorded when the Huawei account service is supported, while the
        // logout and dispatch below run either way once an activity exists.
        if (HuaWeiAccount.isSupport()) {
            AccountSdkPlatform aid = AccountSdkPlatform.HUAWEI;
            ids.put(aid.ordinal(), action);
        }
        if (getActivity() == null) {
            return;
        }
        HuaweiAccountLogin.logout();
        dispatchPlatformLogin(AccountSdkPlatform.HUAWEI, action);
    }

    /**
     * YY Login
     */
    @Override
    public void YYLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform aid = AccountSdkPlatform.YY_LIVE;
        ids.put(aid.ordinal(), action);
        dispatchPlatformLogin(aid, action);
    }

    /**
     * Kakao Login
     */
    @Override
    public void KakaoLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform kakao = AccountSdkPlatform.KAKAO;
        ids.put(kakao.ordinal(), action);
        dispatchPlatformLogin(kakao, action);
    }

    @Override
    public void NaverLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform aid = AccountSdkPlatform.NAVER;
        ids.put(aid.ordinal(), action);
        dispatchPlatformLogin(aid, action);
    }

    @Override
    public void VKLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform vk = AccountSdkPlatform.VK;
        ids.put(vk.ordinal(), action);
        dispatchPlatformLogin(vk, action);
    }

    @Override
    public void FaceBookLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform fb = AccountSdkPlatform.FACEBOOK;
        ids.put(fb.ordinal(), action);
        dispatchPlatformLogin(fb, action);
    }

    /**
     * google 登录
     */
    @Override
    public void GoogleLogin(int action) {
        SparseIntArray ids = loginActionArray;
        AccountSdkPlatform google = AccountSdkPlatform.GOOGLE;
        // The action stored here is what the RC_SIGN_IN branch of onActivityResult hands to the
        // listener along with the returned intent.
        ids.put(google.ordinal(), action);
        dispatchPlatformLogin(google, action);
    }

    @Override
    public void cnCyberIdentityLogin(int action, int cnMode) {
        // The cast expects the host activity to be a BaseAccountSdkActivity; the verifier reports
        // back through handleResult because this fragment is passed as its callback.
        BaseAccountSdkActivity activity = (BaseAccountSdkActivity) getActivity();
        if (activity == null)
            return;
        CnCyBerIdentityVerifier.INSTANCE.start(activity, SceneType.FULL_SCREEN, action, cnMode, this);
    }

    /**
     * 标题显示
     */
    @Override
    public void setWebViewTitle(String title) {
        // The top bar is null before onCreateView, so a title that arrives earlier is dropped.
        if (mTopBar != null)
            mTopBar.setTitle(title);
    }

    @Override
    public void selectCountryCallCodes(String param) {
        // The parameter is not read; the chosen code comes back in onActivityResult under request
        // 17 and is posted to the page as a country object.
        Intent intent = new Intent(getActivity(), AccountSdkMobilePhoneCodeActivity.class);
        startActivityForResult(intent, 17);
    }

    @Override
    public void selectDate(String param) {
        // Defaults to today; a param laid out as four-digit year, separator, two-digit month,
        // separator, day overrides it, e.g. a month field of "03" becomes month 2 because Calendar
        // months start at 0.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (param != null && !param.equalsIgnoreCase("")) {
            try {
                year = Integer.parseInt(param.substring(0, 4));
                month = Integer.parseInt(param.substring(5, 7)) - 1;
                day = Integer.parseInt(param.substring(8));
            } catch (Exception e) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
            }
        }

        // The picked value is checked and posted by selectDateResult; the same calendar instance
        // is passed on, so the check compares against the moment the dialog was opened.
        AccountSdkDatePickerDialog.showDialog(getActivity(), year, month, day, (year12, month1, dayOfMonth) ->
                selectDateResult(calendar, year12, month1, dayOfMonth));
    }

    private void selectDateResult(Calendar calendar, int year, int month, int dayOfMonth) {
        // Builds the picked date as year-month-day text through fillZero and compares it as a
        // string with today's text, whose month is MONTH + 1; a positive result means the pick
        // sorts after today and is refused with a toast.
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-").append(AccountSdkDatePickerDialog.fillZero(month, dayOfMonth, "-"));
        int selectTime = sb.toString().compareTo(calendar.get(Calendar.YEAR) + "-" + AccountSdkDatePickerDialog.fillZero(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), "-"));
        if (selectTime > 0) {
            toastOnUIThread(R.string.accountsdk_please_set_legal_date);
            return;
        }
        // The date goes to the page as the JS object literal {date:'...'} under the select-date
        // handler name.
        final String date = "{date:'" + sb.toString() + "'}";
        String data = getCmdJsPostData(AccountSdkJsFunSelectDate.mHandler, date);
        doJsPostMessage(data);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Request code 18 routes the result through the js_script, reload and next_intent chain at
        // the end of onActivityResult.
        startActivityForResult(intent, 18);
        // Face detection screens open without the default transition animation.
        if ("com.renvozo.intent.action.face_detection".equals(intent.getAction())) {
            // 人脸识别页不使用默认的过渡动画
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void handleResult(int action, int cnMode, String to, String code, String message, String token) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Only the code "C0000000" continues; any other code, or a detached fragment, is
            // ignored here.
            if ("C0000000".equals(code)) {
                // The verifier's token, business sequence and mode go into a PlatformToken that
                // MTAccount.onPlatformAuthorise handles as a CN_CYBER_IDENTITY login for the same
                // action.
                PlatformToken platformToken = new PlatformToken();
                platformToken.setAccessToken(token);
                platformToken.setCnBizSeq(to);
                platformToken.setCnMode(cnMode);
                MTAccount.onPlatformAuthorise(activity, mWebView, platformToken, AccountSdkPlatform.CN_CYBER_IDENTITY, action);
            }
        }
    }

    @Override
    public void setAccountSwitch(String isSwitch, String isParallelOnline, String isParallelDevice) {
    }

    /**
     * Builds the page's init parameters off the main thread and hands them to firstRequest on
     * completion. It is a static class that receives the extra and the status bar choice through
     * its constructor instead of reading the fragment's fields.
     */
    public static class AccountReadDataTask extends AccountSdkWeakTargetAsyncTask<Fragment, Void, Void, HashMap<String, String>> {
        private final AccountSdkExtra mBaseExtra;
        private final boolean mShouldPassStatusBarHeight;

        /**
         * Private, so startReadDataTask is the only place shown that creates the task; both values
         * are fixed at creation.
         */
        private AccountReadDataTask(Fragment target, AccountSdkExtra baseExtra, boolean shouldPassStatusBarHeight) {
            super(target);
            this.mBaseExtra = baseExtra;
            this.mShouldPassStatusBarHeight = shouldPassStatusBarHeight;
        }

        @Override
        public HashMap<String, String> doInBackground(Void... voids) {
            // A null extra yields a null map, and onPostExecuteWithType then does nothing because
            // it checks the same extra.
            if (mBaseExtra != null) {
                long l = System.currentTimeMillis();
                HashMap<String, String> params = getInitJsParamsMap(mBaseExtra, mShouldPassStatusBarHeight);
                AccountSdkLog.d("init js data time " + (System.currentTimeMillis() - l));
                return params;
            }
            return null;
        }

        /**
         * Produces five entries: language, env and platform ("2" for Android) as plain strings,
         * plus clientInfo and clientConfigs as JSON strings.
         */
        private HashMap<String, String> getInitJsParamsMap(AccountSdkExtra mBaseExtra, boolean shouldPassStatusBarHeight) {
            HashMap<String, String> params = new HashMap<>();
            String curLanguage = AccountLanauageUtil.getAppContextLanguage();
            params.put("language", curLanguage);//传递语言参数给H5
            params.put("env", "" + MTAccount.getCurrentApiEnv());//传递当前环境
            params.put("platform", "2");//android:2

            AccountSdkMTAppClientInfo clientInfo = new AccountSdkMTAppClientInfo();
            clientInfo.setClient_id(MTAccount.getHostClientId());
            clientInfo.setClient_secret(MTAccount.getHostClientSecret());
            clientInfo.setVersion(AccountSdkAppUtils.getApkVersionName());
            clientInfo.setSdk_version(MTAccount.getSDKVersion());
            clientInfo.setOs_type("android");
            // Tokens are sent only when the extra asks for them; when the extra carries a
            // non-empty access token all four of its values are used, otherwise the four current
            // values from MTAccount.
            if (mBaseExtra.addToken) {
                if (!TextUtils.isEmpty(mBaseExtra.getAccessToken())) {
                    clientInfo.setAccess_token(mBaseExtra.getAccessToken());
                    clientInfo.setExpires_at(mBaseExtra.getAccessTokenExpireAt());
                    clientInfo.setRefresh_token(mBaseExtra.getRefreshToken());
                    clientInfo.setRefresh_expires_at(mBaseExtra.getRefreshTokenExpireAt());
                } else {
                    clientInfo.setAccess_token(MTAccount.getAccessToken());
                    clientInfo.setExpires_at(MTAccount.getAccessTokenExpireAt());
                    clientInfo.setRefresh_token(MTAccount.getRefreshAccessToken());
                    clientInfo.setRefresh_expires_at(MTAccount.getRefreshAccessTokenExpireAt());
                }
            }

            // The gid is sent when present, and otherwise the account UUID is set instead, so
            // exactly one of the two setters is called.
            String gid = AccountSdkAppUtils.getGid();
            if (!TextUtils.isEmpty(gid)) {
                clientInfo.setGid(gid);
            }
            clientInfo.setClient_supports(MTAccount.getClientSupports());
            clientInfo.setClient_channel_id(MTAccount.getChannelId());
            clientInfo.setClient_language(curLanguage);
            AccountSdkLog.i("initJsParamsMap language=" + curLanguage + ", clientId=" + mBaseExtra.mCurClientId + ", hostClientId=" + MTAccount.getHostClientId() + ", url=" + mBaseExtra.url);
            if (TextUtils.isEmpty(gid)) {
                clientInfo.setAccountUUID(AccountSdkAppUtils.getAccountUUId());
            }
            clientInfo.setUid(MTAccount.getUserId());
            // When the page runs for a client id other than the host's, the host id and secret are
            // added as host and module fields.
            if (!MTAccount.getHostClientId().equals(mBaseExtra.mCurClientId)) {
                clientInfo.setHost_client_id(MTAccount.getHostClientId());
                clientInfo.setModule_client_id(MTAccount.getHostClientId());
                clientInfo.setModule_client_secret(MTAccount.getHostClientSecret());
            }
            clientInfo.setClient_model(AccountSdkAppUtils.getClientModel());
            clientInfo.setDevice_name(AccountSdkAppUtils.getDeviceName());
            clientInfo.setClient_os(AccountSdkAppUtils.getClientSDK());
            String historyUserInfo = AccountSdkPersistentHistoryUserUtil.readHistoryUserInfo();
            if (!TextUtils.isEmpty(historyUserInfo)) {
                // The history and switch-account lists must parse as JSON arrays; on any parse
                // failure the field stays unset and the rest of the map is still built.
                try {
                    clientInfo.setClient_login_history(new JsonParser().parse(historyUserInfo).getAsJsonArray());
                } catch (Exception ignored) {
                }
            }
            String mMTUid = MTAccount.getUserMessage();
            if (!TextUtils.isEmpty(mMTUid)) {
                try {
                    clientInfo.setClient_switch_account_list(new JsonParser().parse(mMTUid).getAsJsonArray());
                } catch (Exception ignored) {
                }
            }
            int statusHeightPx = DisplayUtils.getStatusBarHeight(MainApplication.instance);
            int titleBarHeightPx = MainApplication.instance.getResources().getDimensionPixelOffset(R.dimen.accountsdk_top_bar_height);
            // Heights handed to H5 are in dp; 20 when the status bar height is unknown
            int statusBarHeightDp = (statusHeightPx == 0) ? 20 : DisplayUtils.pxToDp(statusHeightPx);
            int titleBarHeightDp = DisplayUtils.pxToDp(titleBarHeightPx);
            if (shouldPassStatusBarHeight) {
                // Only set when the web view is drawn under the status bar
                clientInfo.setStatus_bar_height(statusBarHeightDp);
            }
            // The title bar height is always sent, even when the top bar is hidden.
            clientInfo.setTitle_bar_height(titleBarHeightDp);
            AccountSdkLog.d("H5 clientInfo safe area, status_bar_height=" + (shouldPassStatusBarHeight ? String.valueOf(statusBarHeightDp) : "not_set")
                    + ", title_bar_height=" + titleBarHeightDp
                    + ", statusHeightPx=" + statusHeightPx
                    + ", titleBarHeightPx=" + titleBarHeightPx
                    + ", showTitleBar=" + mBaseExtra.isShowTitleBar()
                    + ", initClientInfo=" + mBaseExtra.mIsInitMTAppClientInfo
                    + ", url=" + mBaseExtra.url);

            String clientInfoJson = AccountSdkJsonUtil.toJson(clientInfo);
            params.put("clientInfo", clientInfoJson);
            // The email login method is written into the instance from getInstance(true) just
            // before it is serialised.
            AccountSdkClientConfigs clientConfigs = AccountSdkClientConfigs.getInstance(true);
            clientConfigs.setEmailLoginMethod(getEmailLoginMethod());
            String clientConfigsJson = AccountSdkJsonUtil.toJson(clientConfigs);
            params.put("clientConfigs", clientConfigsJson);
            return params;
        }

        /**
         * 获取邮箱登录方式（sdk 内部使用）
         */
        private String getEmailLoginMethod() {
            // A local config that carries an email login type decides; otherwise the stored
            // password flag selects "password", and "verify_code" is the fallback.
            AccountLocalConfig accountLocalConfig = MTAccount.getAccountLocalConfig();
            if (accountLocalConfig == null || accountLocalConfig.getEmailLoginType() == null) {
                if (AccountSdkConfig.isPasswordEmailLoginType()) {
                    return "password";
                }
                return "verify_code";
            }
            return mapEmailLoginMethod(accountLocalConfig.getEmailLoginType());
        }

        /**
         * 将暴露给客户端的邮箱登录类型转换为 js 内部使用的值
         * @param emailLoginType 邮箱登录类型
         * @return  js 内部使用的值
         */
        private String mapEmailLoginMethod(int emailLoginType) {
            // Type 2 maps to "verify_code", 3 to "email_link", and every other value, e.g. 1 or an
            // unknown number, to "password".
            switch (emailLoginType) {
                // 仅验证码登录
                case 2:
                    return "verify_code";
                // 免密登录
                case 3:
                    return "email_link";
                // 密码登录，默认使用
                default:
                    return "password";
            }
        }

        @Override
        public void onPostExecuteWithType(Fragment target, HashMap<String, String> result) {
            // Only an AccountSdkWebViewFragment target gets the result, and firstRequest receives
            // the extra's URL together with the map.
            if (target instanceof AccountSdkWebViewFragment && mBaseExtra != null) {
                ((AccountSdkWebViewFragment) target).firstRequest(mBaseExtra.url, result);
            }
        }
    }

    @Override
    public void finishActivity() {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.i("----- finishActivity");
        }
        // While the flag set by onThirteenCertification is on, a finish request posts notice
        // "5002" and clears the flag instead of closing; the next request finishes and deletes the
        // crop photo.
        if (mIsThirteenCertification) {
            mIsThirteenCertification = false;
            EventBus.getDefault().post(new AccountSdkNoticeEvent(getActivity(), "5002", ""));
        } else {
            super.finishActivity();
            AccountSdkBitmapCropUtil.deletePhoto();
        }
    }

    @Override
    public String getJSScheme() {
        return "mtcommand";
    }

    @Override
    public void doKeyCodeBack() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // onBack reports whether the page took the key; if it did not and the flow came from
        // login, live event 16 with an AccountSdkLoginOtherEvent is published before finishing.
        if (!onBack()) {
            if (mBaseExtra.fromLogin) {
                MTAccount.subscribe().setValue(new AccountLiveEvent(16, new AccountSdkLoginOtherEvent(null, true)));
            }
            finishActivity();
        }
    }

    @Override
    public void onBindPhoneSuccess() {
        finishActivity();
    }

    @Override
    public void onPasswordSetSuccess() {
        // Sets RESULT_OK for the launching activity before finishing; nothing happens when
        // detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            finishActivity();
        }
    }

    @Override
    public void onJsRelogin() {
        // Flags a re-login and remembers the current URL, but a URL containing "refer" clears the
        // flag again; clearing history keeps back navigation from returning to earlier pages.
        mIsReLogin = true;
        if (mWebView != null) {
            mUrlWhenRelogin = mWebView.getUrl();
            if (mUrlWhenRelogin != null && mUrlWhenRelogin.contains("refer")) {
                mIsReLogin = false;
            }
            mWebView.clearHistory();
        }
        AccountSdkLog.d("mIsReLogin true");
    }

    @Override
    public boolean onCallJsActionBack() {
        // 防止快速点击返回两次
        if (AccountSdkBaseFragment.isProcessing(300L)) {
            return true;
        }
        // Before the bridge is marked initialised, false is returned, so the top bar finishes the
        // activity directly.
        if (!mIsInitJs) {
            return false;
        }
        // On the page shown at re-login time the page's back handling is skipped and false is
        // returned, so the top bar finishes the activity.
        return !isReloginPageCurrent() && super.onCallJsActionBack();
    }

    @Override
    public void onThirteenCertification() {
        mIsThirteenCertification = true;
    }

    /**
     * Does nothing when detached or when the path is not accessible; otherwise the crop result
     * comes back under request 352.
     */
    private void startCropImage(String path) {
        if (getActivity() == null) {
            return;
        }
        if (!FileUtils.isPathAccessible(path)) {
            return;
        }
        AccountSdkPhotoCropActivity.start(getActivity(), path, 352);
    }

    @Override
    public void onCallPageSuccess(WebView view, String url) {
        // Either page success or the ready signal marks the bridge as initialised; only
        // onReadyShowWebView also reveals the web view and stops the loader.
        mIsInitJs = true;
    }

    @Override
    public void onCallPageFail() {
        // Stops and hides the loader without revealing the web view, so a local page hidden in
        // onCreateView stays invisible.
        if (mLoadingView != null) {
            mLoadingView.stop();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReadyShowWebView() {
        mIsInitJs = true;
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.stop();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        // Local pages keep the top bar title untouched; for others a title that is itself a
        // network URL is skipped.
        if (mBaseExtra.mIsLocalUrl) {
            return;
        }
        if (!URLUtil.isNetworkUrl(title)) {
            setWebViewTitle(title);
        }
    }

    private boolean isReloginPageCurrent() {
        // True only when a re-login URL was recorded and the web view still shows exactly that
        // URL.
        return mUrlWhenRelogin != null && mWebView != null && mUrlWhenRelogin.equals(mWebView.getUrl());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader animation restarts only while the loader is still visible.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.start();
        }
    }

    @Override
    public boolean progressJS(String url) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountFragmentLog.log("---- progressJS ", url);
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The command name travels as the URI host; setHost returns null for an unknown host, and
        // both that case and a command with no processor return false.
        Uri uri = Uri.parse(url.trim());
        AccountSdkCommandProtocol commandProtocol = AccountSdkCommandProtocol.setHost(uri.getHost());
        if (commandProtocol == null) {
            return false;
        }

        AccountSdkJsFunDeal processor = commandProtocol.getSchemeProcessor();
        if (processor == null) {
            return false;
        }

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("---- progressJS processor=" + processor + " activity=" + getActivity());
        }

        // Each processor gets this fragment as callback, then runs preProcess, process and
        // afterProcess on the same URI in that order; true means the command was handled here.
        processor.setIDealCallback(this);
        processor.preProcess(uri);
        processor.process(uri, getActivity(), mWebView);
        processor.afterProcess(uri);
        return true;
    }

    @Override
    public void doJsPostMessage(String javascript) {
        // A null web view or empty script is ignored, and the evaluation result is not read.
        if (mWebView != null && !TextUtils.isEmpty(javascript)) {
            AccountSdkLog.d(javascript);
            mWebView.evaluateJavascript(javascript, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View startView = inflater.inflate(R.layout.accountsdk_webview_fragment, container, false);
        mLoadingView = startView.findViewById(R.id.accountsdk_loading);
        AccountSdkWebView webView = startView.findViewById(R.id.accountsdk_scroll_webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setEvaluateJavascriptEnable(true);
        // Local pages stay invisible behind the loader until onReadyShowWebView.
        if (mBaseExtra.mIsLocalUrl) {
            webView.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // An empty client id defaults to the host's; a different id makes MTAccount set the host
        // id and secret as debug credentials.
        if (TextUtils.isEmpty(mBaseExtra.mCurClientId)) {
            mBaseExtra.mCurClientId = MTAccount.getHostClientId();
        }
        if (!mBaseExtra.mCurClientId.equals(MTAccount.getHostClientId())) {
            MTAccount.setDebugAppIdAndSecret(MTAccount.getHostClientId(), MTAccount.getHostClientSecret());
        }
        webView.getSettings().setGeolocationEnabled(true);
        initWebview(webView);
        mTopBar = (AccountSdkNewTopBar) startView.findViewById(R.id.account_sdk_new_top_bar);
        // The back arrow first offers the event to the page; if the page does not take it, the
        // activity finishes.
        mTopBar.setOnBackClickListener(view -> {
            if (!onCallJsActionBack()) {
                finishActivity();
            }
        });
        startView.findViewById(R.id.view_divide).setVisibility(mBaseExtra.isShowTitleBar() ? View.VISIBLE : View.GONE);
        mTopBar.setVisibility(mBaseExtra.isShowTitleBar() ? View.VISIBLE : View.GONE);

        // A custom user agent is appended after a space to the WebView's default, e.g. default
        // "UA" plus "X" gives "UA X"; a null default is treated as empty.
        if (!TextUtils.isEmpty(mBaseExtra.userAgent)) {
            String originUa = webView.getSettings().getUserAgentString();
            if (originUa == null) {
                originUa = "";
            }
            webView.getSettings().setUserAgentString(originUa + " " + mBaseExtra.userAgent);
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.i("origAgent => " + originUa);
                AccountSdkLog.i("final agent => " + webView.getSettings().getUserAgentString());
            }
        }
        // Measure the web view position after layout, then load the init data.
        startView.post(() -> {
            // Running after layout lets getLocationOnScreen report a real position; a fragment no
            // longer added skips the read.
            if (!isAdded()) return;
            mShouldPassStatusBarHeight = shouldPassStatusBarHeight(webView);
            startReadDataTask();
        });
        return startView;
    }

    /**
     * Whether the web view starts under the status bar, so that H5 needs
     * the status bar height.
     */
    private boolean shouldPassStatusBarHeight(AccountSdkWebView webView) {
        // An unknown status bar height (zero or less) always passes it; otherwise the web view's
        // screen top decides, e.g. with a 72 px bar a top at 0 passes and a top at 72 does not.
        int statusHeightPx = DisplayUtils.getStatusBarHeight(MainApplication.instance);
        if (statusHeightPx <= 0) {
            return true;
        }

        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        boolean shouldPass = location[1] < statusHeightPx;
        AccountSdkLog.d("H5 status bar safe area, webViewScreenY=" + location[1]
                + ", statusHeightPx=" + statusHeightPx
                + ", shouldPassStatusBarHeight=" + shouldPass);
        return shouldPass;
    }

    @Override
    public void onDestroy() {
        // Cancels the pending read, stops the loader and clears command callbacks before telling
        // the third-party center and the host listener that the activity is being destroyed.
        if (mReadDataTask != null) {
            mReadDataTask.cancel(true);
            mReadDataTask = null;
        }
        if (mLoadingView != null) {
            mLoadingView.stop();
        }
        AccountSdkCommandProtocol.clearCallBack();
        AccountThirdPartyCenter.dispatchActivityDestroy(getActivity());
        OnPlatformLoginListener listener = MTAccount.getPlatformLoginCallBack();
        if (listener != null) {
            listener.onActivityDestroy(getActivity());
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AccountSdkLog.d("onActivityResult requestCode " + requestCode + ", " + data);

        switch (requestCode) {
            // On success, the image at sImagePath, when set, goes to the crop screen under request
            // 352.
            case 680:
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(sImagePath)) {
                        startCropImage(sImagePath);
                    }
                }
                break;
            // The returned URI string goes to the crop screen under request 352.
            case 681:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        AccountSdkPhotoCropActivity.start(activity, data.getData().toString(), 352);
                    }
                }
                break;
            // 352 is the crop result used by the branches above; the cropped file path and the web
            // view go to OpenAlbumResultTask on the thread pool.
            case 352:
                if (resultCode == Activity.RESULT_OK) {
                    String picTruePath = AccountSdkBitmapCropUtil.getPhotoCropPath();
                    (new OpenAlbumResultTask(mWebView, picTruePath)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            // Result of the picker started by selectCountryCallCodes; the code must parse as an
            // integer, and a failure is only logged, so the page receives nothing.
            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        AccountSdkMobileCodeBean bean = (AccountSdkMobileCodeBean) data.getSerializableExtra("MOBILE_CODE_BEAN");
                        if (bean != null) {
                            AccountSdkContryBean contryBean = new AccountSdkContryBean();
                            try {
                                contryBean.setCountry(Integer.parseInt(bean.getCode()));
                                String data1 = AccountSdkJsonUtil.toJson(contryBean);
                                data1 = getCmdJsPostData(AccountSdkJsFunSelectCountryCodes.mHandler, data1);
                                AccountSdkLog.d(data1);
                                doJsPostMessage(data1);
                            } catch (Exception e) {
                                AccountSdkLog.d(e.toString());
                            }
                        }
                    }
                }
                break;
            // Same as 352 but with the camera crop path instead of the photo crop path.
            case 368:
                if (resultCode == Activity.RESULT_OK) {
                    String picTruePath = AccountSdkBitmapCropUtil.getCameraCropPath();
                    (new OpenAlbumResultTask(mWebView, picTruePath)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            // 369 and 370 differ only in the crop box radius, padding and ratio handed to the crop
            // screen; both return the crop under 352.
            case 369:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    AccountSdkCropExtra cropExtra = new AccountSdkCropExtra();
                    cropExtra.mClipBoxRadius = DisplayUtils.dpToPxFloat(MainApplication.instance, 18.0F);
                    cropExtra.mClipBoxPadding = (int) DisplayUtils.dpToPxFloat(MainApplication.instance, 15.0F);
                    cropExtra.mClipBoxRatio = 1.5858823F;
                    cropExtra.mClipBoxWidth = DisplayUtils.dpToPx(MainApplication.instance, 1.5F);
                    AccountSdkPhotoCropActivity.start(activity, uri.toString(), cropExtra, 352);
                }
                break;
            case 370:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    AccountSdkCropExtra cropExtra = new AccountSdkCropExtra();
                    cropExtra.mClipBoxRadius = DisplayUtils.dpToPxFloat(MainApplication.instance, 0.0F);
                    cropExtra.mClipBoxPadding = (int) DisplayUtils.dpToPxFloat(MainApplication.instance, 48.0F);
                    cropExtra.mClipBoxRatio = 0.8368263F;
                    cropExtra.mClipBoxWidth = DisplayUtils.dpToPx(MainApplication.instance, 1.5F);
                    AccountSdkPhotoCropActivity.start(activity, uri.toString(), cropExtra, 352);
                }
                break;
            // The action stored by GoogleLogin is read back, 0 if none was stored.
            case RC_SIGN_IN:
                OnPlatformLoginListener listener = MTAccount.getPlatformLoginCallBack();
                if (listener != null) {
                    int action = loginActionArray.get(AccountSdkPlatform.GOOGLE.ordinal(), 0);
                    listener.onGoogleActivityResult(activity, mWebView, AccountSdkPlatform.GOOGLE, action, data);
                }
                break;
            // Forwarded to HuaweiAccountLogin with the original request and result codes.
            case 10021:
                HuaweiAccountLogin.onActivityResult(activity, requestCode, resultCode, data);
                break;
        }

        // Request 18 is handled after the switch whatever the result code: a js_script extra runs
        // first, otherwise reload_web_view rebuilds the init data, otherwise a next_intent is
        // started through handleIntent, which can chain further steps.
        if (requestCode == 18 && data != null) {
            final String jsScript = data.getStringExtra("js_script");
            AccountSdkLog.d("AccountSdkWebViewFragment#onActivityResult REQUEST_CODE_HANDLE_INTENT"
                    + ", resultCode=" + resultCode
                    + ", hasJsScript=" + !TextUtils.isEmpty(jsScript)
                    + ", jsScriptLen=" + (jsScript == null ? 0 : jsScript.length()));
            if (!TextUtils.isEmpty(jsScript)) {
                doJsPostMessage(jsScript);
            } else if (data.getBooleanExtra("reload_web_view", false)) {
                reloadWebView();
            } else {
                Intent next = data.getParcelableExtra("next_intent");
                if (next != null) {
                    handleIntent(next);
                }
            }
        }
    }

    /**
     * Re-measures the status bar choice so the new task carries the web view's current position,
     * then reruns the read that ends in firstRequest.
     */
    private void reloadWebView() {
        if (mWebView != null) {
            mShouldPassStatusBarHeight = shouldPassStatusBarHeight(mWebView);
        }
        startReadDataTask();
    }

    private void startReadDataTask() {
        // The task runs on the shared thread pool and calls firstRequest on this fragment when
        // done.
        mReadDataTask = new AccountReadDataTask(this, mBaseExtra, mShouldPassStatusBarHeight);
        mReadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 获取js通信
     */
    private String getCmdJsPostData(String handler, String data) {
        // The handler is inserted as written and data must already be a JS literal, e.g. handler H
        // with {date:'...'} gives javascript:WebviewJsBridge.postMessage({handler: H,data:
        // {date:'...'}});
        return "javascript:WebviewJsBridge.postMessage({"
                + "handler: " + handler
                + ",data: " + data + "});";
    }

}
