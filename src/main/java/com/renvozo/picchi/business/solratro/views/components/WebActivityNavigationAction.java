/*
 * Runs one of two navigation actions on the stored activity, chosen by kind. Kind 0 reports and
 * opens feedback through AppSupportUtil, doing nothing when the activity is null. Any other kind
 * asks the activity's web view to go back.
 */
package com.renvozo.picchi.business.solratro.views.components;

import android.app.Activity;

import com.renvozo.picchi.foundation.service.web.WebActivity;
import com.renvozo.picchi.foundation.util.AppSupportUtil;
import com.renvozo.webview.core.CommonWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebActivityNavigationAction implements Function0 {
    public WebActivityNavigationAction(final Activity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                if (activity == null) {
                    return Unit.INSTANCE;
                }
                AppSupportUtil.reportAndOpenFeedback(activity);
                return Unit.INSTANCE;
            default:
                // This branch requires activity to be a non-null WebActivity. The web view itself
                // may be null, in which case nothing happens and Unit is returned.
                final CommonWebView webView = ((WebActivity) activity).getWebView$picchi();
                if (webView != null) {
                    webView.goBack();
                }
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final Activity activity;
}
