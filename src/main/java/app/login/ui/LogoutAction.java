/*
 * Logs out when the loggedIn state is true, shows a toast and schedules onLoggedOut through a
 * DelayedRunnable of kind 0 after 500 ms. When the state is false, it only shows a toast.
 */
package app.login.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.renvozo.library.account.open.MTAccount;
import com.renvozo.picchi.foundation.service.AccountManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class LogoutAction implements Function0 {
    public final Activity activity;
    public final MutableState loggedIn;
    public final Function0 onLoggedOut;

    public LogoutAction(Activity activity, MutableState loggedIn, Function0 onLoggedOut) {
        this.activity = activity;
        this.loggedIn = loggedIn;
        this.onLoggedOut = onLoggedOut;
    }

    @Override
    public final Object invoke() {
        Activity activity = this.activity;
        // loggedIn is only read here, and nothing in this method writes it.
        State stateLoggedIn = this.loggedIn;
        Function0 callback = this.onLoggedOut;
        try {
            if ((Boolean) stateLoggedIn.getValue()) {
                MTAccount.logout();
                Toast.makeText(activity, "退出登录成功", Toast.LENGTH_SHORT).show();
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(callback, 0), 500L);
            } else {
                Toast.makeText(activity, "当前未登录", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "退出失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
