/*
 * Handles the web page's request to unbind a third-party platform. process wraps the request in an
 * AccountSdkMTScript and registers a provider whose notify callback does the work. That callback
 * parses the reported uid and platform type, drops that binding from the persisted login history,
 * and then posts an AccountSdkThirdPlatformUnbindEvent on the default EventBus.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.event.AccountSdkThirdPlatformUnbindEvent;
import com.renvozo.library.account.fragment.AccountFragmentLog;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSdkThirdPartyAccountUnbind extends AccountSdkJsFunDeal {

    private static final String TYPE = "type";

    @Override
    public void afterProcess(Uri uri) {

    }

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, final Activity activity, CommonWebView commonWebView) {
        final AccountSdkMTScript script = new AccountSdkMTScript(activity, commonWebView, uri);
        // Model has no fields, so onReceiveValue has nothing to use, and all the handling sits in
        // notify.
        script.processParams(script.new ApiServiceProvider<Model>(Model.class) {
            @Override
            public void notify(String message) {
                AccountFragmentLog.log("unbind platform message:", message);
                try {
                    JSONObject json = new JSONObject(message);
                    // optString returns an empty string for a missing key, so a message without
                    // uid or type still produces a bean and an event.
                    String uid = json.optString("uid");
                    AccountSdkUserHistoryBean bean = new AccountSdkUserHistoryBean();
                    bean.setUid(uid);
                    String unbindPlatform = json.optString(TYPE);
                    bean.setPlatform(unbindPlatform);
                    // The history is updated before the event is posted, so subscribers see
                    // history that no longer holds this platform. Example: {"uid":"1","type":"x"}
                    // clears platform "x" for uid "1", then posts an event carrying "x".
                    AccountSdkPersistentHistoryUserUtil.unbindPlatformHistoryUserInfo(bean);
                    AccountSdkThirdPlatformUnbindEvent event = new AccountSdkThirdPlatformUnbindEvent(activity, unbindPlatform);
                    EventBus.getDefault().post(event);
                } catch (JSONException ex) {
                    AccountSdkLog.e(ex.toString(), ex);
                }
            }

            @Override
            public void onReceiveValue(Model value) {

            }
        });
        // Returns true whatever the callback later does with the message.
        return true;
    }

    public static class Model implements UnProguard {

    }
}
