/*
 * Click action that logs a debug entry, then looks up the privacy policy address and opens it as a
 * web page from the stored activity.
 */
package com.renvozo.picchi.foundation.service;

import com.renvozo.picchi.foundation.R;
import com.renvozo.picchi.foundation.util.AppSupportUtil;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyPolicyAction implements Function0<Unit> {

        public final androidx.fragment.app.FragmentActivity fragment;

        public PrivacyPolicyAction(androidx.fragment.app.FragmentActivity fragment) {
            this.fragment = fragment;
        }

        @Override
        public Unit invoke() {
            SafeLogger.instance.debug("VipPayWindow", "\u70b9\u51fb\u9690\u79c1\u653f\u7b56");
            // Fetched at click time rather than at construction, so the current address is used.
            String privacyPolicyUrl = AppSupportUtil.getPrivacyPolicyUrl();
            // Passes the R.string.privacy resource and false as the final flag to the page opener.
            AppSupportUtil.openWebPage(fragment, privacyPolicyUrl, R.string.privacy, false);
            return Unit.INSTANCE;
        }
    }
