/*
 * Parses a JSON message from the web page. When the message carries a non-empty callbackEvent
 * value, it posts that value as an AccountSdkWebOpenLoginEvent on the default EventBus, and the
 * boolean result tells whether this happened.
 */
package com.renvozo.library.account.webauth.parse;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.renvozo.library.account.event.AccountSdkWebOpenLoginEvent;

import org.json.JSONObject;

public class AccountSdkBroadcastWebOpenLogin extends AccountSdkBroadcastDataParse {

    private static final String CALL_BACK_EVENT = "callbackEvent";

    private void dealJsWithAction(String action) {
        AccountSdkWebOpenLoginEvent event = new AccountSdkWebOpenLoginEvent(action);
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            //发生错误，则不处理以下逻辑
            return false;
        }
        // optString yields an empty string when the key is absent, so a missing key and an empty
        // value both return false without posting anything.
        String action = jsonObject.optString(CALL_BACK_EVENT);
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        dealJsWithAction(action);
        return true;
    }
}
