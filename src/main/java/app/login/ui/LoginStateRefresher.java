/*
 * Refreshes two Compose states from AccountManager: whether a user is logged in, and the name to
 * show, which is the user id or an empty string.
 */
package app.login.ui;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.service.AccountManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class LoginStateRefresher implements Function0 {
    public final MutableState isLoggedIn;
    public final MutableState userName;

    public LoginStateRefresher(MutableState isLoggedIn, MutableState userName) {
        this.isLoggedIn = isLoggedIn;
        this.userName = userName;
    }

    @Override
    public final Object invoke() {
        MutableState stateIsLoggedIn = this.isLoggedIn;
        MutableState stateUserName = this.userName;
        try {
            stateIsLoggedIn.setValue(AccountManager.INSTANCE.isLogin());
            // The name is chosen from the value just written to the state, so both states agree
            // after this call.
            if (((Boolean) stateIsLoggedIn.getValue()).booleanValue()) {
                stateUserName.setValue(AccountManager.INSTANCE.getUserId());
            } else {
                stateUserName.setValue("");
            }
        } catch (Exception e) {
            stateIsLoggedIn.setValue(Boolean.FALSE);
            stateUserName.setValue("");
        }
        return Unit.INSTANCE;
    }
}
