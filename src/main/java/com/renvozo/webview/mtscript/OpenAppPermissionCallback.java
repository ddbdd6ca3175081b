/*
 * Permission-dialog callback that resumes an app open once the dialog reports back, handing the
 * saved activity, web view and model back to the script.
 */
package com.renvozo.webview.mtscript;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class OpenAppPermissionCallback implements RequestPermissionDialogFragment.PermissionResultCallback {
    public final MTCommandOpenAppScript script;
    public final FragmentActivity activity;
    public final CommonWebView webView;
    public final MTCommandOpenAppScript.Model model;

    public OpenAppPermissionCallback(MTCommandOpenAppScript script, FragmentActivity activity, CommonWebView webView, MTCommandOpenAppScript.Model model) {
        this.script = script;
        this.activity = activity;
        this.webView = webView;
        this.model = model;
    }

    @Override
    public final void onRequestPermissionsResult(List permissions, int[] grantResults) {
        MTCommandOpenAppScript.Model model = this.model;
        // Neither list nor grant results is read, so openApp runs again whether or not anything
        // was granted, now with its last argument false.
        script.openApp(activity, webView, model, false);
    }
}
