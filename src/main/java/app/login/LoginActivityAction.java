/*
 * A Function0 with three behaviors chosen by kind. Kind 0 finishes the LoginActivity held in
 * receiver, and kind 1 returns FlowRowOverflowScopeImpl.a applied to the receiver. Any other kind
 * casts the receiver to androidx.fragment.app.t and passes it to VipManager.openVip. Kind 0 and
 * the default case return Unit.
 */
package app.login;

import androidx.compose.foundation.layout.FlowRowOverflowScopeImpl;

import com.renvozo.picchi.business.login.LoginActivity;
import com.renvozo.picchi.foundation.service.VipManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Login Activity Action
 *
 * <p>Execute action with activity context.
 */
public final class LoginActivityAction implements Function0 {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Object receiver;

    public LoginActivityAction(final Object receiver, final int kind) {
        this.kind     = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch ( this.kind ) {
            case 0:
                ((LoginActivity)this.receiver).finish();
                return Unit.INSTANCE;
            case 1:
                return FlowRowOverflowScopeImpl.a((FlowRowOverflowScopeImpl)this.receiver);
            default:
                final androidx.fragment.app.t currentActivity = (androidx.fragment.app.t)this.receiver;
                VipManager.openVip(currentActivity);
                return Unit.INSTANCE;
        }
    }
}
