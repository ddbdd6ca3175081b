/*
 * Logout event that can also tell its listener where to send the user next. The action code, scene
 * type and phone extra given at construction decide, in logoutComplete, whether to open the SMS
 * login page in full or half screen, to reopen login once no other account pages remain, or to do
 * nothing. The Activity is held weakly and is needed only by the re-login branch.
 */
package com.renvozo.library.account.event;

import android.app.Activity;
import android.content.Context;

import com.renvozo.library.account.activity.AccountActivityStackManager;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.util.login.AccountSdkLoginRouter;
import com.renvozo.library.account.util.login.LoginSession;

import java.lang.ref.WeakReference;

public class AccountSdkLogoutEvent {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_GO_TO_SMS_LOGIN = 1;
    public static final int ACTION_RE_LOGIN = 2;

    private WeakReference<Activity> mWeakReferenceActivity;

    private int action;
    private SceneType sceneType;
    private AccountSdkPhoneExtra accountSdkPhoneExtra;

    /**
     * Leaves action at ACTION_NONE, so logoutComplete does nothing for events built this way.
     */
    public AccountSdkLogoutEvent(Activity activity) {
        mWeakReferenceActivity = new WeakReference<>(activity);
    }

    /**
     * No Activity is stored here, so the re-login branch needs setActivity first; otherwise it
     * finds a null Activity and skips.
     */
    public AccountSdkLogoutEvent(int action, SceneType sceneType, AccountSdkPhoneExtra accountSdkPhoneExtra) {
        this.action = action;
        this.sceneType = sceneType;
        this.accountSdkPhoneExtra = accountSdkPhoneExtra;
    }

    public Activity getActivity() {
        return null != mWeakReferenceActivity ? mWeakReferenceActivity.get() : null;
    }

    public void setActivity(Activity activity) {
        mWeakReferenceActivity = new WeakReference<>(activity);
    }

    // 监听到登出事件后执行跳转登录页逻辑
    public void logoutComplete(Context context) {
        if (ACTION_GO_TO_SMS_LOGIN == action) {
            // Any scene other than FULL_SCREEN, including a null one, falls through to the
            // half-screen login page.
            if (SceneType.FULL_SCREEN == sceneType) {
                LoginSession session =
                        new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
                session.setPhoneExtra(accountSdkPhoneExtra);
                AccountSdkLoginSmsActivity.start(context, session);
            } else {
                LoginSession session =
                        new LoginSession(new LoginBuilder(UI.HALF_SCREEN));
                session.setPhoneExtra(accountSdkPhoneExtra);
                AccountSdkLoginScreenActivity.start(context, session, 4);
            }
        } else if (ACTION_RE_LOGIN == action) {
            // The Activity may have been collected since the event was created, in which case
            // re-login is skipped.
            Activity activity = null != mWeakReferenceActivity ? mWeakReferenceActivity.get() : null;
            if (null != activity) {
                int count = AccountActivityStackManager.getActivityCount(activity);
                int tokenOverdueCount = AccountActivityStackManager.getActivityCount(activity, 11);
                // Subtracts the pages counted under 11 from the full count, and login opens only
                // when none are left: a count of 3 with 3 such pages gives 0 and opens login,
                // while 3 with 1 gives 2 and does nothing.
                count = count - tokenOverdueCount;
                if (count == 0) {
                    LoginBuilder loginBuilder = new LoginBuilder();
                    // Marks the login page as the first page of the new flow.
                    loginBuilder.setFirstPage(true);
                    AccountSdkLoginRouter.login(context, loginBuilder);
                }
            }
        }
    }
}
