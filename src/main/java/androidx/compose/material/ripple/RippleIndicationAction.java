/*
 * A no-argument callback that runs one of two calls on a stored receiver, chosen by kind: kind 0
 * passes it to AndroidRippleIndicationInstance.b, and any other kind starts SSO login on it.
 */
package androidx.compose.material.ripple;

import com.renvozo.library.account.activity.login.AccountSdkLoginSsoActivity;

import kotlin.jvm.functions.Function0;

public final class RippleIndicationAction implements Function0 {
    public final int kind;
    /**
     * Its runtime type must match the kind, an AndroidRippleIndicationInstance for kind 0 and
     * otherwise an AccountSdkLoginSsoActivity, or invoke throws ClassCastException.
     */
    public final Object receiver;

    public RippleIndicationAction(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AndroidRippleIndicationInstance.b((AndroidRippleIndicationInstance) this.receiver);
            default:
                return AccountSdkLoginSsoActivity.performSsoLogin((AccountSdkLoginSsoActivity) this.receiver);
        }
    }
}
