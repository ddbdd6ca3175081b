package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.protocol.ResponseMeta;
import com.renvozo.webview.utils.Logger;
import com.renvozo.webview.utils.UnProguard;

/**
 * mtcommand://openApp: opens another app by its scheme URL or package name. With tips, the user
 * confirms first (ChooserHandler.openApp shows the question). The page is answered with code 0
 * when the app opened, 404 when no app can take it.
 */
public final class MTCommandOpenAppScript extends ProtocolScript {

    /**
     * Must stay public static with a no-arg constructor for the default-model fallback.
     */
    public static class Model implements UnProguard {
        /** A URL that the other app handles, e.g. its own scheme. */
        public String scheme;
        /** The package to launch when there is no scheme. */
        public String packageName;
        /** The question shown before leaving; none means no question. */
        public String tips;
    }

    public final class OpenAppReceiver extends JsonParamCallback<Model> {
        public final MTCommandOpenAppScript outer = MTCommandOpenAppScript.this;

        public OpenAppReceiver() {
            super(Model.class);
        }

        @Override
        public void onReceiveValue(Model model) {
            Activity activity = getActivity();
            CommonWebView webView = getWebView();
            if (activity instanceof FragmentActivity && webView != null) {
                openApp((FragmentActivity) activity, webView, model, true);
            }
        }
    }

    public MTCommandOpenAppScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        super(activity, webView, protocolUri);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    @Override
    public boolean execute() {
        requestParams1(new OpenAppReceiver());
        return true;
    }

    /** Asks first when the page gave tips and confirm is set; otherwise opens at once. */
    public void openApp(FragmentActivity activity, CommonWebView webView, Model model, boolean confirm) {
        if (confirm && !TextUtils.isEmpty(model.tips)) {
            getAppCommandScriptListener().openApp(activity, model.tips,
                    new OpenAppConfirmCallback(new OpenAppReceiver(), activity, webView, model));
            return;
        }
        openAfterConfirm(this, activity, webView, model);
    }

    public static void openAfterConfirm(MTCommandOpenAppScript script, FragmentActivity activity, CommonWebView webView, Model model) {
        Intent intent = null;
        if (!TextUtils.isEmpty(model.scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.scheme));
            if (!TextUtils.isEmpty(model.packageName)) {
                intent.setPackage(model.packageName);
            }
        } else if (!TextUtils.isEmpty(model.packageName)) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(model.packageName);
        }
        boolean opened = false;
        if (intent != null) {
            try {
                activity.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                Logger.warn("CommonWebView", "openApp: " + e);
            }
        }
        script.evaluateJavascript(opened ? new ResponseMeta(model, 0, "") : new ResponseMeta(model, 404, "app not installed"));
    }
}
