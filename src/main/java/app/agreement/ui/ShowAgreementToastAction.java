/*
 * Function0 that passes its activity, its stored string and the privacy policy title resource to
 * AppSupportUtil.openSystemWebPage. It builds no toast itself; the page is opened through that
 * helper.
 */
package app.agreement.ui;

import com.renvozo.picchi.R;
import com.renvozo.picchi.business.useragreement.UserAgreementActivity;
import com.renvozo.picchi.foundation.util.AppSupportUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowAgreementToastAction implements Function0 {
    public final UserAgreementActivity activity;
    public final String message;

    public ShowAgreementToastAction(UserAgreementActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AppSupportUtil.Companion.getClass();
        AppSupportUtil.openSystemWebPage(this.activity, this.message, R.string.album_privacy_policy_title);
        return Unit.INSTANCE;
    }
}
