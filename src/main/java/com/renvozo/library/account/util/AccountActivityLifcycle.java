package com.renvozo.library.account.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renvozo.library.account.open.AccountLoginHelper;

/**
 * Registered once by MTAccount.init: drops the login callbacks that were registered for an
 * Activity (AccountLoginHelper.registerEvent(activity, callback)) when that Activity is destroyed.
 */
public class AccountActivityLifcycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AccountLoginHelper.unRegisterEvent(activity);
    }
}
