/*
 * Opens an identity-certification screen for the page. It builds an explicit intent to
 * AccountSdkAliCertWebActivity in the app's own package, carrying the handler code and data. It
 * hands the intent to the IDealCallback and posts an AccountSdkOpenCertEvent on the default
 * EventBus. The data comes from "data" in the handler-code payload, or from the URI query
 * otherwise. Any exception on the way makes the page receive a bridge message reporting support 0
 * for that handler.
 */
package com.renvozo.library.account.protocol;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.event.AccountSdkOpenCertEvent;
import com.renvozo.library.account.fragment.AccountFragmentLog;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.json.JSONObject;

/**
 * 打开阿里认证
 */

public class AccountSdkJsFunOpenAliCert extends AccountSdkJsFunDeal {

    public static class Model implements UnProguard {

    }

    private static final String PARAM_HANDLER = "handler";
    private static final String PARAM_DATA = "data";

    /**
     * A null callback makes handleIntent throw a NullPointerException. That is caught like any
     * other exception and turned into the unsupported reply.
     */
    private void openAliCert(final Activity activity, final CommonWebView webView, final String handlerType, final String data) {
        IDealCallback iDealCallback = getIDealCallback();
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity.getPackageName(), "com.renvozo.library.account.aliyunverify.AccountSdkAliCertWebActivity"));
            intent.putExtra("handle_code", handlerType);
            intent.putExtra(PARAM_DATA, data);
            iDealCallback.handleIntent(intent);
            // The event is posted only after handleIntent returned without throwing.
            EventBus.getDefault().post(new AccountSdkOpenCertEvent(activity, webView, handlerType, data));

        } catch (Exception e) {
            String resultData = getCallbackJsData(handlerType);
            // Queued with post, so evaluateJavascript runs later on the view's message queue
            // rather than inside the catch.
            webView.post(() -> webView.evaluateJavascript(resultData, null));

        }
    }

    /**
     * JSONObject.quote escapes the handler and wraps it in quotes, and a null or empty handler
     * becomes "". For handler abc the message is {handler: "abc",support: 0}.
     */
    private String getCallbackJsData(String handlerType) {
        //support: 0-不支持

        String resultData = "javascript:WebviewJsBridge.postMessage({handler: " +
            JSONObject.quote(TextUtils.isEmpty(handlerType) ? "" : handlerType) + ",support: " + 0 + "});";
        return resultData;
    }

    @Override
    public void preProcess(Uri uri) {
        //Do nothing.
    }

    @Override
    public boolean process(final Uri uri, final Activity activity, final CommonWebView webView) {
        if (activity == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.d(">>> AccountSdkJsFunOpenAliCert fail! activity is null ");
            }
            return false;
        }
        //检测是否为MTScript
        final AccountSdkMTScript script = new AccountSdkMTScript(activity, webView, uri);
        boolean hasHandler = script.hasHandlerCode();
        //检测是否为handler
        final String handlerCode = getParam(uri, PARAM_HANDLER);
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d(">>> AccountSdkJsFunOpenAliCert handle code :" + handlerCode + ", hasHandlerCode ?" + hasHandler);
        }
        if (hasHandler) {
            script.processParams(script.new ApiServiceProvider<Model>(Model.class) {
                @Override
                public void notify(String data) {
                    String certData = null;
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        // optString returns "" when "data" is absent, so certData stays null only
                        // when the JSON fails to parse.
                        certData = dataJson.optString(PARAM_DATA);
                    } catch (Exception e) {
                        AccountSdkLog.w(e.getMessage());
                    } finally {
                        // 解析失败时以null打开
                        if (certData == null) {
                            AccountSdkLog.d(">>> AccountSdkJsFunOpenAliCert[0x01] notify data:null");
                        } else {
                            AccountFragmentLog.log(">>> AccountSdkJsFunOpenAliCert[0x01] notify data:", certData);
                        }
                        // Runs in finally, so the screen is opened even after a parse failure,
                        // with null data.
                        openAliCert(activity, webView, handlerCode, certData);
                    }
                }

                @Override
                public void onReceiveValue(Model model) {

                }
            });
        } else {
            final String data = getParam(uri, PARAM_DATA);
            AccountFragmentLog.log(">>> AccountSdkJsFunOpenAliCert[0x02] notify data:", data);
            // Query data is passed as is and may be null when the parameter is missing.
            openAliCert(activity, webView, handlerCode, data);
        }
        return true;
    }


    @Override
    public void afterProcess(Uri uri) {
        //Do nothing.

    }
}
