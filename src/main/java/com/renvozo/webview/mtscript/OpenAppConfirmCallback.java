/*
 * Kotlin callback that receives the user's answer to an open-app confirmation. On true, it
 * continues the open through MTCommandOpenAppScript.openAfterConfirm with the receiver's outer
 * script, the activity, the web view and the model.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.core.CommonWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OpenAppConfirmCallback implements Function1<Boolean, Unit> {
    public final MTCommandOpenAppScript.OpenAppReceiver receiver;
    public final Activity activity;
    public final CommonWebView webView;
    public final MTCommandOpenAppScript.Model model;

    public OpenAppConfirmCallback(MTCommandOpenAppScript.OpenAppReceiver openAppReceiver, FragmentActivity fragmentActivity, CommonWebView commonWebView, MTCommandOpenAppScript.Model model) {
        this.receiver = openAppReceiver;
        this.activity = fragmentActivity;
        this.webView = commonWebView;
        this.model = model;
    }

    @Override
    public final Unit invoke(Boolean p1) {
        Boolean isConfirmed = p1;
        MTCommandOpenAppScript.OpenAppReceiver receiver = this.receiver;
        // The argument is unboxed here, so it must not be null; false leaves the app unopened.
        if (isConfirmed) {
            // The field is typed Activity, but the constructor only accepts a FragmentActivity, so
            // this cast always holds.
            MTCommandOpenAppScript.openAfterConfirm(receiver.outer, (FragmentActivity) this.activity, this.webView, this.model);
        }

        // Kotlin's Function1 needs a return value, and Unit.INSTANCE stands for none.
        return Unit.INSTANCE;
    }
}
