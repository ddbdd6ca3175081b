/*
 * Function1 click handler for an annotated text: given the clicked character offset, it looks for
 * a privacyPolicy or userAgreement annotation covering that offset and opens the matching web page
 * from the given activity.
 */
package app.album.ui;

import android.app.Activity;

import androidx.compose.ui.text.AnnotatedString;

import com.renvozo.picchi.R;
import com.renvozo.picchi.foundation.util.AppSupportUtil;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class PrivacyLinkClickHandler implements Function1 {
    public final AnnotatedString text;
    public final Activity activity;

    public PrivacyLinkClickHandler(AnnotatedString text, Activity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object positionObj) {
        int position = ((Integer) positionObj).intValue();
        AnnotatedString annotatedString = text;
        // Start and end of the query range are both the click offset, so only annotations covering
        // that exact character match.
        java.util.List annotations = annotatedString.getStringAnnotations("privacyPolicy", position, position);
        Activity activity = this.activity;
        // The last argument is a string resource id.
        if (CollectionsKt.firstOrNull(annotations) != null) {
            // A null activity skips opening the page but the handler still returns Unit.
            if (activity != null) {
                AppSupportUtil.openSystemWebPage(activity, AppSupportUtil.getPrivacyPolicyUrl(), R.string.album_privacy_policy_title);
            }
        } else if (CollectionsKt.firstOrNull(annotatedString.getStringAnnotations("userAgreement", position, position)) != null) {
            if (activity != null) {
                AppSupportUtil.openSystemWebPage(activity, AppSupportUtil.getUserAgreementUrl(), R.string.album_user_agreement_title);
            }
        }
        return Unit.INSTANCE;
    }
}
