/*
 * Builds the row of login-platform icons for the current login page and sends each tap to the
 * matching login flow. initData reads the last-used platform and a comma-separated code list
 * picked by page number and language. It drops blocked or unknown codes and splits the rest
 * between mSkipPlatforms (up to maxSkipCount entries, last-used first) and mPlatforms. It then
 * fills the container with a horizontal RecyclerView whose adapter binds mPlatforms. Every bound
 * icon, and any view passed to setPlatformClickListener, carries its platform as a tag; onClick
 * logs analytics, gates third-party entries behind the rule view model's agreement tip, and login
 * dispatches by platform, with the cyber-identity flow answering through handleResult.
 */
package com.renvozo.library.account.activity.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import overscroll.ApiServiceProvider;

import overscrolladapter.RecyclerViewHost;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.viewmodel.AccountSdkRuleViewModel;
import com.renvozo.library.account.analytics.AccountAnalytics;
import com.renvozo.library.account.analytics.ScreenName;
import com.renvozo.library.account.api.AccountStatisApi;
import com.renvozo.library.account.api.CnCyBerIdentityVerifier;
import com.renvozo.library.account.api.CnCyberIdentityCallback;
import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.fragment.AccountSdkBaseFragment;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.open.OnPlatformLoginListener;
import com.renvozo.library.account.open.PlatformToken;
import com.renvozo.library.account.platform.HuaWeiAccount;
import com.renvozo.library.account.thirdparty.AccountThirdPartyCenter;
import com.renvozo.library.account.util.AccountSdkKeyboardManager;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkNetUtils;
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginRouter;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil;
import com.renvozo.library.account.util.login.LoginSession;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class PlatformLoginDelegate implements View.OnClickListener, CnCyberIdentityCallback {

    /**
     * Holds the constructor's FragmentActivity after a cast, so construction throws
     * ClassCastException unless the activity is a BaseAccountSdkActivity.
     */
    private final BaseAccountSdkActivity mActivity;
    private final AccountSdkBaseFragment mCurrentFragment;
    private final AccountSdkRuleViewModel mRuleViewModel;
    private final LinearLayout mOtherPlatformViewGroup;
    /**
     * Platforms shown in the RecyclerView; the adapter reads this list by position, so its size
     * bounds the adapter's item count.
     */
    private final List<AccountSdkPlatform> mPlatforms = new ArrayList<>();
    /**
     * Platforms held apart from the icon row, at most maxSkipCount of them, with the last-used
     * platform moved to the head; the host reads them through getSkipPlatforms.
     */
    private final List<AccountSdkPlatform> mSkipPlatforms = new ArrayList<>();
    /**
     * Set by initData from login history; login compares the tapped platform against it to send an
     * extra statistic.
     */
    private AccountSdkPlatform mLastPlatform;
    private final LoginSession loginSession;
    public PlatformLoginDelegate(FragmentActivity activity, AccountSdkBaseFragment currentFragment,
                                 LinearLayout otherPlatformViewGroup, AccountSdkRuleViewModel ruleViewModel,
                                 LoginSession session) {
        mActivity = (BaseAccountSdkActivity) activity;
        mCurrentFragment = currentFragment;
        mOtherPlatformViewGroup = otherPlatformViewGroup;
        mRuleViewModel = ruleViewModel;
        // A null session is replaced by one built from a default LoginBuilder, so the router and
        // verify calls below never receive null.
        loginSession = session == null ? new LoginSession(new LoginBuilder()) : session;
    }

    private void emailLogin() {
        AccountSdkLoginRouter.INSTANCE.emailLogin(mActivity, loginSession);
    }

    /**
     * Returns true when the platform may stay, matching by code; a null block list keeps
     * everything, e.g. blocking [QQ] rejects QQ and keeps WECHAT.
     */
    private boolean filterPlatform(AccountSdkPlatform platform, List<AccountSdkPlatform> list) {
        if (list == null) {
            return true;
        }
        for (AccountSdkPlatform accountSdkPlatform : list) {
            if (accountSdkPlatform.getCode() == platform.getCode()) {
                return false;
            }
        }
        return true;
    }

    private FragmentActivity getActivity() {
        return mActivity;
    }

    /**
     * Chooses which configured code string applies: pages 4 and 9 use page_sms, 3 page_login, 5
     * page_phone, 7 page_email, and any other page the history entry. The zh or en variant comes
     * from isZHMode, so page 7 resolves to page_email.en.
     */
    private String getCodesType(AccountSdkConfigBean.IconInfo iconInfo) {
        int currPage = mRuleViewModel.getPage();
        if (4 == currPage ||
                9 == currPage) {
            if (isZHMode()) {
                return iconInfo.page_sms.zh;
            } else {
                return iconInfo.page_sms.en;
            }
        } else if (3 == currPage) {
            if (isZHMode()) {
                return iconInfo.page_login.zh;

            } else {
                return iconInfo.page_login.en;
            }
        } else if (5 == currPage) {
            if (isZHMode()) {
                return iconInfo.page_phone.zh;
            } else {
                return iconInfo.page_phone.en;
            }
        } else if (7 == currPage) {
            if (isZHMode()) {
                return iconInfo.page_email.zh;
            } else {
                return iconInfo.page_email.en;
            }
        } else {
            if (isZHMode()) {
                return iconInfo.page_ex_login_history.zh;
            } else {
                return iconInfo.page_ex_login_history.en;
            }
        }
    }

    /**
     * Linear scan of the enum by numeric code; an unknown code yields null, which initData skips.
     */
    private AccountSdkPlatform getPlatform(int code) {
        for (AccountSdkPlatform value : AccountSdkPlatform.values()) {
            if (value.getCode() == code) {
                return value;
            }
        }
        return null;
    }

    private void huaweiLogin() {
        onPlatformLogin(AccountSdkPlatform.HUAWEI);
    }

    /**
     * Clears any earlier children so a repeated call replaces the row instead of stacking a second
     * list; maxSkipCount here is the adapter's item count and max its starting width in pixels.
     */
    private void initAllPlatformView(int maxSkipCount, int leftRightMargin, int max, boolean blackIcon) {
        if (mOtherPlatformViewGroup.getChildCount() > 0) {
            mOtherPlatformViewGroup.removeAllViews();
        }
        RecyclerView childView = new RecyclerView(mOtherPlatformViewGroup.getContext());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mOtherPlatformViewGroup.addView(childView, layoutParam);
        childView.setAdapter(new ItemPlatformViewAdapter(childView, maxSkipCount, leftRightMargin, max, blackIcon));
        childView.setLayoutManager(new LinearLayoutManager(mOtherPlatformViewGroup.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Page 3 forces the Chinese variant and page 7 the English one; other pages follow whether the
     * account SDK runs in abroad mode.
     */
    private boolean isZHMode() {
        int page = mRuleViewModel.getPage();
        if (3 == page) {
            return true;
        } else if (7 == page) {
            return false;
        }
        return !MTAccount.isAbroad();
    }

    /**
     * Login dispatch for a tapped platform, reached directly or after the agreement tip.
     */
    private void login(AccountSdkPlatform platform) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("Click Platform " + platform);
        }
        if (mLastPlatform != null && (platform == mLastPlatform)) {
            // 最近一次登录平台
            AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(), "2", "2",
                    "C2A2L9", platform.name());
        }
        // Copies the session's verify flag into the third-party helper before any flow starts, so
        // the launched flow sees it.
        AccountSdkLoginThirdUtil.INSTANCE.setVerify(loginSession.isVerify());
        // Most third-party cases launch the flow and then send their statistic; YY_LIVE and HUAWEI
        // send it first. Platforms without a case do nothing.
        switch (platform) {
            case QQ: {
                qqLogin();
                break;
            }
            case WECHAT: {
                weChatLogin();
                break;
            }
            case PHONE_PASSWORD:
                passwordLogin();
                break;
            case EMAIL:
                emailLogin();
                break;
            case TAOBAO: {
                taoBaoLogin();
                break;
            }
            case SMS: {
                phoneLogin();
                break;
            }
            case SINA: {
                onPlatformLogin(AccountSdkPlatform.SINA);
                AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                        "2", "2", "C2A2L3");
                break;
            }
            case FACEBOOK: {
                onPlatformLogin(AccountSdkPlatform.FACEBOOK);
                AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                        "2", "2", "C2A2L4");
                break;
            }
            case GOOGLE: {
                onPlatformLogin(AccountSdkPlatform.GOOGLE);
                AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                        "2", "2", "C2A2L5");
                break;
            }
            case KAKAO:
                onPlatformLogin(AccountSdkPlatform.KAKAO);
                AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(), "2", "2",
                        "C2A2L16");
                break;
            case NAVER:
                onPlatformLogin(AccountSdkPlatform.NAVER);
                AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(), "2", "2",
                        "C2A2L17");
                break;
            case VK:
                onPlatformLogin(AccountSdkPlatform.VK);
                AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(), "2", "2",
                        "C2A2L18");
                break;
            case YY_LIVE:
                AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                        "2", "2", "C2A2L13");
                yyLogin();
                break;
            case HUAWEI: {
                AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                        "2", "2", "C2A2L15");
                huaweiLogin();
            }
            break;
            case CN_CYBER_IDENTITY:
                // Starts the identity verifier with this delegate as callback; the result arrives
                // later in handleResult rather than here.
                CnCyBerIdentityVerifier.INSTANCE.start(mActivity, mRuleViewModel.getSceneType(), 0, 0, this);
                return;
            default:
                break;
        }
    }


    /**
     * Without network only a toast is shown. Otherwise AccountThirdPartyCenter.authorize is tried
     * first, and when it returns false the host's registered OnPlatformLoginListener gets the
     * request; with no listener nothing happens.
     */
    private void onPlatformLogin(AccountSdkPlatform platform) {
        FragmentActivity context = getActivity();
        if (!AccountSdkNetUtils.canNetworking(context)) {
            mActivity.toastOnUIThread(R.string.accountsdk_error_network);
        } else {
            if (!AccountThirdPartyCenter.authorize(context, null, platform, 0)) {
                OnPlatformLoginListener listener = MTAccount.getPlatformLoginCallBack();
                if (listener != null) {
                    listener.onPlatformLogin(context, null, platform, 0);
                }
            }
        }
    }

    private void passwordLogin() {
        AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                "2", "2", "C2A2L12", "page=login");
        AccountSdkLoginRouter.INSTANCE.phonePasswordLogin(mActivity, loginSession);
    }

    private void phoneLogin() {
        FragmentActivity activity = getActivity();
        AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                "2", "2", "C2A2L6");
        // On page 3 the session is pre-filled with the quick-login phone number before routing to
        // the phone login screen.
        if (mRuleViewModel.getPage() == 3) {
            loginSession.setCurrentPhone(AccountSdkLoginQuickUtil.getQuickLoginPhone(activity));
        }
        AccountSdkLoginRouter.INSTANCE.phoneLoginWithHistory(mActivity, loginSession, mCurrentFragment, null);
    }

    private void qqLogin() {
        onPlatformLogin(AccountSdkPlatform.QQ);
        AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                "2", "2", "C2A2L2");
    }

    private void taoBaoLogin() {
        onPlatformLogin(AccountSdkPlatform.TAOBAO);
    }

    private void weChatLogin() {
        onPlatformLogin(AccountSdkPlatform.WECHAT);
        AccountStatisApi.requestStatics(mActivity, mRuleViewModel.getSceneType(),
                "2", "2", "C2A2L1");
    }

    private void yyLogin() {
        onPlatformLogin(AccountSdkPlatform.YY_LIVE);
    }

    public AccountSdkPlatform getLastPlatform() {
        return mLastPlatform;
    }

    public List<AccountSdkPlatform> getSkipPlatforms() {
        return mSkipPlatforms;
    }

    @Override
    public void handleResult(int scene, int userResult, String biz_seq, String mtResultCode, String mtResultMsg, String token) {
        // Only a result code equal to "C0000000" continues; its token, business sequence and user
        // result are packed into a PlatformToken for platform login, and any other code is dropped
        // silently.
        if ("C0000000".equals(mtResultCode)) {
            PlatformToken pt = new PlatformToken();
            pt.setAccessToken(token);
            pt.setCnBizSeq(biz_seq);
            pt.setCnMode(userResult);
            MTAccount.platformLogin(mActivity, pt, AccountSdkPlatform.CN_CYBER_IDENTITY);
        }
    }

    /**
     * Fills both platform lists and builds the icon row; call it once per delegate, since the
     * lists are only appended to.
     */
    public void initData(int maxSkipCount, List<AccountSdkPlatform> blockPlatforms) {
        mLastPlatform = AccountSdkPersistentHistoryUserUtil.getHistoryLoginPlatform(MTAccount.getH5AccountConfigs());
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.i("lastPlatform :" + mLastPlatform);
        }
        AccountSdkConfigBean.IconInfo configIconInfo = AccountSdkLoginThirdUIUtil.getThirdIconInfo();
        if (!AccountSdkLoginThirdUIUtil.onlineParsed) {
            // Requests a refresh of the icon config when the online copy is not parsed yet; this
            // call still uses configIconInfo, fetched before the refresh.
            AccountSdkLoginThirdUIUtil.updateIconInfo();
        }
        String codesStr = getCodesType(configIconInfo);
        AccountSdkLog.d("PlatformLoginDelegate#initData codes :" + codesStr + " , defaultParsed :" + AccountSdkLoginThirdUIUtil.defaultParsed + " , onlineParsed :" + AccountSdkLoginThirdUIUtil.onlineParsed);

        if (!TextUtils.isEmpty(codesStr)) {
            // Each piece is trimmed and parsed as an int, so a non-numeric piece makes
            // Integer.parseInt throw NumberFormatException.
            String[] codes = codesStr.split(",");
            for (String code : codes) {
                AccountSdkPlatform accountSdkPlatform = getPlatform(Integer.parseInt(code.trim()));

                // based on the current page filter platform
                boolean skip = 7 == mRuleViewModel.getPage() //邮箱登录页不需要邮箱登录入口
                        && accountSdkPlatform == AccountSdkPlatform.EMAIL;

                // A null platform means the code matched no enum value; blocked platforms are also
                // left out.
                if (skip || accountSdkPlatform == null || !filterPlatform(accountSdkPlatform, blockPlatforms)) {
                    continue;
                }

                // add last history login platform
                if (accountSdkPlatform == mLastPlatform && maxSkipCount > 0) {
                    // Example with maxSkipCount 1, codes a,b,c and b last used: a goes to skip
                    // [a]; b is inserted at the head, giving [b,a], which overflows, so a moves to
                    // the head of mPlatforms; c then finds the skip list full and is appended,
                    // leaving skip [b] and mPlatforms [a,c].
                    mSkipPlatforms.add(0, accountSdkPlatform);
                    // if skip platforms > max skip count, remove last and add to the head of the platforms
                    if (mSkipPlatforms.size() > maxSkipCount) {
                        mPlatforms.add(0, mSkipPlatforms.remove(mSkipPlatforms.size() - 1));
                    }
                } else if (maxSkipCount == mSkipPlatforms.size()) {
                    // With maxSkipCount 0 this branch takes every entry, the last-used one
                    // included, since the first branch needs a positive count.
                    mPlatforms.add(accountSdkPlatform);
                } else {
                    mSkipPlatforms.add(accountSdkPlatform);
                }
            }
        }
        SceneType sceneType = mRuleViewModel.getSceneType();
        Resources resources = mActivity.getResources();
        // The ad half-screen shows at most 3 icons, or 4 when Huawei accounts are supported and
        // HUAWEI is in the list, using black icons and the ad content width. With 5 platforms
        // including HUAWEI the adapter gets 4 items; with 2 platforms it gets 2.
        if (sceneType == SceneType.AD_HALF_SCREEN) {
            int defCount = 3;
            for (AccountSdkPlatform accountSdkPlatform : mPlatforms) {
                if (HuaWeiAccount.isSupport() && accountSdkPlatform.getCode() == AccountSdkPlatform.HUAWEI.getCode()) {
                    //对华为账户做适配，华为账户时一行显示4个
                    defCount = 4;
                }
            }

            initAllPlatformView(Math.min(defCount, mPlatforms.size()), resources.getDimensionPixelOffset(R.dimen.account_sdk_40_dp),
                    resources.getDimensionPixelOffset(R.dimen.account_ad_login_content_width), true);
            return;
        }
        // Other scenes show every platform, starting from the full screen width; the adapter's
        // layout listener replaces that width once the container is measured.
        initAllPlatformView(mPlatforms.size(), resources.getDimensionPixelOffset(R.dimen.account_margin_start),
                    resources.getDisplayMetrics().widthPixels, false);
    }

    /**
     * Reports only the icon row; platforms in mSkipPlatforms do not count.
     */
    public boolean isEmpty() {
        return mPlatforms.isEmpty();
    }

    @Override
    public void onClick(View v) {
        // Returns early while the base fragment reports processing with a 500 argument, and for
        // views whose tag is not a platform.
        if (AccountSdkBaseFragment.isProcessing(500) || !(v.getTag() instanceof AccountSdkPlatform)) {
            return;
        }
        AccountSdkPlatform platform = (AccountSdkPlatform) v.getTag();
        MobileOperator currentOperator = mRuleViewModel.getCurrentOperator();
        String operator = null;
        if (currentOperator != null) {
            operator = MobileOperator.getStaticsOperatorName(currentOperator);
        }

        ScreenName analyticsStartPage = mRuleViewModel.getScreenName();
        //全埋点
        AccountAnalytics.userClick(mRuleViewModel.getSceneType(), analyticsStartPage, platform.getValue(),
                mRuleViewModel.isAgreed(), operator);
        AccountAnalytics.userClick(mRuleViewModel.getSceneType(), analyticsStartPage,
                AccountAnalytics.getAnalyticsPlatformName(platform),
                mRuleViewModel.isAgreed(), operator);

        // SMS, phone-password and email entries skip the agreement tip; every other platform waits
        // in the tip's callback and runs login only when the rule view model invokes it.
        if ((platform == AccountSdkPlatform.SMS || platform == AccountSdkPlatform.PHONE_PASSWORD || platform == AccountSdkPlatform.EMAIL)) {
            login(platform);
        } else {
            AccountSdkKeyboardManager.closeKeyboard(mActivity);
            mRuleViewModel.showAgreeTip(mActivity, ()-> {
                PlatformLoginDelegate.this.login(platform);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Stores the platform as the view's tag so onClick can recover it; the adapter uses this for
     * each icon, and the host can reuse it for its own views.
     */
    public void setPlatformClickListener(AccountSdkPlatform platform, View registerView) {
        registerView.setTag(platform);
        registerView.setOnClickListener(this);
    }

    /**
     * Lays out mPlatforms as icons, spacing them by the measured width: one or two icons are
     * centred, a row that fits is centred with even gaps, and an overflowing row is spaced so the
     * last visible icon is cut in half.
     */
    public class ItemPlatformViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView recyclerView;
        /**
         * Fixed when the adapter is created; onBindViewHolder reads mPlatforms by position, so it
         * must not exceed that list's size.
         */
        private final int itemCount;
        private final boolean blackIcon;
        /**
         * Outer margin in pixels of the first icon's left and last icon's right side; it starts as
         * the constructor's leftRightMargin argument and doubles as the minimum edge gap in the
         * fit test.
         */
        private int firstLastMargin;
        private final int minItemWidth;
        private final int defaultMargin;
        /**
         * Per-side spacing between icons; it starts at 0 and is reset to 0 on resize, and 0 tells
         * onBindViewHolder to recompute the margins.
         */
        private int leftRightMargin;
        private int mRecyclerViewWidth;
        /**
         * Makes sure the over-scroll helper is wrapped around the RecyclerView only once.
         */
        private boolean overScrollEnable = true;

        public ItemPlatformViewAdapter(RecyclerView recyclerView, int maxSkipCount, int leftRightMargin,
                                       int max, boolean blackIcon) {
            this.itemCount = maxSkipCount;
            this.blackIcon = blackIcon;
            this.recyclerView = recyclerView;
            Context context = mOtherPlatformViewGroup.getContext();
            Resources resources = context.getResources();
            minItemWidth = resources.getDimensionPixelOffset(R.dimen.account_sdk_32_dp);
            defaultMargin = resources.getDimensionPixelOffset(R.dimen.account_sdk_24_dp);
            this.firstLastMargin = leftRightMargin;
            mRecyclerViewWidth = max;

            //当layout大小变化时，重新布局
            mOtherPlatformViewGroup.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                int current = right - left;
                if (mRecyclerViewWidth != current) {
                    //数值不一致时刷新
                    mRecyclerViewWidth = current;
                    this.leftRightMargin = 0;
                    mOtherPlatformViewGroup.postDelayed(this::notifyDataSetChanged, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AccountSdkPlatform platform = mPlatforms.get(position);
            if (blackIcon) {
                AccountSdkPlatform.setImageResourceBlack(platform, (ImageView) holder.itemView);
            } else {
                AccountSdkPlatform.setImageResource(platform, (ImageView) holder.itemView);
            }
            setPlatformClickListener(platform, holder.itemView);
            int itemCount = getItemCount();
            //根据有几个平台进行特殊处理。目前就是两个和一个的时候重新计算边距，项目边距不变
            if (mRecyclerViewWidth > 0 && leftRightMargin == 0) {
                //两个平台居中显示
                if (itemCount == 2) {
                    if (blackIcon) {
                        // Black icons split the spare width into quarters for both margins; for a
                        // width of 400 px and 32 px icons each margin is 84, leaving 168 px
                        // between the two icons.
                        leftRightMargin = firstLastMargin = (mRecyclerViewWidth - minItemWidth * 2) / 4;
                    } else {
                        //两个item，间距为defaultMargin，首尾边距为（总宽度-图标总宽度-间距）/2
                        leftRightMargin = defaultMargin / 2;
                        // For a width of 360 px, 32 px icons and a 24 px default gap, the spacing
                        // is 12 per side and each edge margin is (360 - 64 - 24) / 2 = 136.
                        firstLastMargin = (mRecyclerViewWidth - minItemWidth * 2 - defaultMargin) / 2;
                    }
                } else if (itemCount == 1) {
                    //一个item时居中显示，计算首尾边距
                    firstLastMargin = (mRecyclerViewWidth - minItemWidth) / 2;
                } else {
                    //多个平台
                    int totalWidth = (minItemWidth + defaultMargin) * itemCount - defaultMargin;
                    if (mRecyclerViewWidth >= totalWidth + firstLastMargin * 2) {
                        //如果所有可显示全部显示
                        leftRightMargin = defaultMargin / 2;
                        // Everything fits, so the leftover width is split evenly between the two
                        // outer edges.
                        firstLastMargin = (mRecyclerViewWidth - totalWidth) / 2;
                    } else {
                        if (overScrollEnable) {
                            // Wraps the RecyclerView in the over-scroll helper on the first
                            // overflow, since the row can now scroll.
                            new ApiServiceProvider(new RecyclerViewHost(recyclerView));
                            overScrollEnable = false;
                        }
                        //放不下全部时，调整item边距，使最后一个可见图标只露出一半
                        double overSize = mRecyclerViewWidth - firstLastMargin + defaultMargin - (minItemWidth + defaultMargin) / 2;
                        double showRatio = (int) overSize / (minItemWidth + defaultMargin);
                        leftRightMargin = (int) ((mRecyclerViewWidth - (int) showRatio * minItemWidth - (0.5 * minItemWidth) - firstLastMargin) / showRatio / 2);
                    }
                }
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // The first icon's left side and the last icon's right side take the edge margin, and
            // a single icon gets it on both sides; every other side uses the spacing.
            if (position == 0 || position == itemCount - 1) {
                //屏幕左右间距
                layoutParams.leftMargin = position == 0 ? firstLastMargin : leftRightMargin;
                layoutParams.rightMargin = position == itemCount - 1 ? firstLastMargin : leftRightMargin;
            } else {
                layoutParams.rightMargin = layoutParams.leftMargin = leftRightMargin;
            }
            holder.itemView.setLayoutParams(layoutParams);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent so RecyclerView supplies margin layout params; the item
            // layout's root must be an ImageView, because binding casts itemView to one. The empty
            // anonymous subclass is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.accountsdk_platform_item, parent, false)) {
            };
        }
    }
}
