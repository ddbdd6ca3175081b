package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import org.json.JSONObject;

/**
 * JS command: pick a date. The page's current date ("yyyy-MM-dd", parameter date) goes to the
 * page's selectDate; the picked date is posted back to the command's handler, kept in mHandler as
 * a JS string literal.
 */
public class AccountSdkJsFunSelectDate extends AccountSdkJsFunDeal {

    public static String mHandler;

    @Override
    public void preProcess(Uri uri) {
        String handler = getParam(uri, PARAM_HANDLER);
        mHandler = handler == null ? null : JSONObject.quote(handler);
    }

    @Override
    public boolean process(Uri uri, Activity activity, CommonWebView webView) {
        if (activity == null) {
            return false;
        }
        getIDealCallback().selectDate(getParam(uri, "date"));
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.
    }
}
