/*
 * Runs one of two activity-bound actions through the Kotlin no-argument function interface, chosen
 * by kind: starting login with a mobile operator, or opening a web page from the user-agreement
 * screen. Each instance stores the activity, one extra argument whose type depends on kind, and
 * the kind itself.
 */
package com.renvozo.library.account.activity.login;

import com.renvozo.library.account.R;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.picchi.business.useragreement.UserAgreementActivity;
import com.renvozo.picchi.foundation.util.AppSupportUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginOperatorCallback implements Function0 {
    public final Object arg;
    public final int kind;
    public final androidx.fragment.app.FragmentActivity target;

    public LoginOperatorCallback(androidx.fragment.app.FragmentActivity tVar, Object obj, int i) {
        this.kind = i;
        this.target = tVar;
        this.arg = obj;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object arg = this.arg;
        androidx.fragment.app.FragmentActivity target = this.target;
        // Kind 0 needs target to be an AccountSdkLoginActivity and arg a MobileOperator. Any other
        // kind needs a UserAgreementActivity and a String, else the casts throw
        // ClassCastException.
        switch (kind) {
            case 0:
                ((AccountSdkLoginActivity) target).startLogin((MobileOperator) arg);
                return Unit.INSTANCE;
            default:
                UserAgreementActivity activity = (UserAgreementActivity) target;
                // The string is opened with the user-agreement title resource, and both branches
                // return Unit.
                AppSupportUtil.openSystemWebPage(activity, (String) arg, R.string.album_user_agreement_title);
                return Unit.INSTANCE;
        }
    }
}
