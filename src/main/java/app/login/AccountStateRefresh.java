/*
 * Copies login state from AccountManager into two Compose states. loggedIn receives the current
 * login flag, and accountName receives the account name only when logged in. Any exception during
 * the read resets both to logged out with an empty name.
 */
package app.login;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.service.AccountManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 账号状态刷新逻辑
 *
 * <p>刷新登录状态和账号信息。
 */
public final class AccountStateRefresh implements Function0 {
    public final /* synthetic */ MutableState loggedIn;

    public final /* synthetic */ MutableState accountName;

    public AccountStateRefresh(final MutableState loggedIn, final MutableState accountName) {
        this.loggedIn    = loggedIn;
        this.accountName = accountName;
    }

    @Override
    public final Object invoke() {
        final MutableState loggedInState    = this.loggedIn;
        final MutableState accountNameState = this.accountName;
        try {
            final kotlinx.coroutines.internal.d_2 scope = AccountManager.scope;
            loggedInState.setValue(AccountManager.isLoggedIn());
            // Reads back the flag written on the line above, so the name is only fetched when
            // logged in; otherwise the name becomes "".
            accountNameState.setValue((Boolean)loggedInState.getValue() ? AccountManager.getAccountName() : "");
        } catch (final Exception e) {
            loggedInState.setValue(false);
            accountNameState.setValue("");
        }
        return Unit.INSTANCE;
    }
}
