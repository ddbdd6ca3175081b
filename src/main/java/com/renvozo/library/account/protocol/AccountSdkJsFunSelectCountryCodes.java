package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import org.json.JSONObject;

/**
 * JS command: pick a country calling code. The page's selectCountryCallCodes opens the code list;
 * the picked code is posted back to the command's handler, kept in mHandler as a JS string literal.
 */
public class AccountSdkJsFunSelectCountryCodes extends AccountSdkJsFunDeal {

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
        getIDealCallback().selectCountryCallCodes(getParam(uri, "country"));
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.
    }
}
