/*
 * A no-argument callback with three kinds. Kind 0 returns ComposerImpl.b of a ComposerImpl, and
 * kind 1 returns GifDecoder.a of a GifDecoder. Any other kind opens the privacy policy page for an
 * Activity.
 */
package androidx.compose.runtime;

import android.app.Activity;

import coil3.gif.GifDecoder;

import com.renvozo.picchi.foundation.util.AppSupportUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityToastAction implements Function0 {
    public final int kind;
    public final Object target;

    public ActivityToastAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposerImpl.b((ComposerImpl) this.target);
            case 1:
                return GifDecoder.a((GifDecoder) this.target);
            default:
            {
                Activity activity = (Activity) this.target;
                // A null activity is allowed: nothing opens and Unit is still returned.
                if (activity != null) {
                    AppSupportUtil.instance.getClass();
                    // Passes the URL from AppSupportUtil.getPrivacyPolicyUrl together with a
                    // string resource id.
                    AppSupportUtil.openSystemWebPage(activity, AppSupportUtil.getPrivacyPolicyUrl(), 2131953324);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
