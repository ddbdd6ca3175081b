/*
 * Logs out only when the loggedIn state is true. It calls MTAccount.logout, shows a success toast,
 * and posts onDone through DelayedTask with kind 0, to run 500 ms later on the main thread. When
 * not logged in, it only shows a toast saying so. Any exception shows a failure toast with the
 * message, and onDone is not run on either of those paths.
 */
package app.login;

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

/**
 * 登出操作
 *
 * <p>处理用户登出功能。
 */
public final class LogoutAction implements Function0 {
    public final /* synthetic */ Activity activity;

    public final /* synthetic */ MutableState loggedIn;

    public final /* synthetic */ Function0 onDone;

    public LogoutAction(final Activity activity, final MutableState loggedIn, final Function0 onDone) {
        this.activity = activity;
        this.loggedIn = loggedIn;
        this.onDone   = onDone;
    }

    @Override
    public final Object invoke() {
        final Activity currentActivity  = this.activity;
        final State loggedInState    = this.loggedIn;
        final Function0 onDone       = this.onDone;
        try {
            // loggedIn is only read here, never written; after logout the flag keeps its old value
            // until other code updates it.
            if ((Boolean)loggedInState.getValue()) {
                final kotlinx.coroutines.internal.d_2 scope = AccountManager.scope;
                MTAccount.logout();
                Toast.makeText(currentActivity, "退出登录成功", 0).show();
                final Handler handler = new Handler(Looper.getMainLooper());
                // DelayedTask with kind 0 only invokes onDone, so the callback runs 500 ms after
                // logout returns, on the UI thread.
                handler.postDelayed(new DelayedTask(onDone, 0), 500L);
            } else {
                Toast.makeText(currentActivity, "当前未登录", 0).show();
            }
        } catch (final Exception e) {
            Toast.makeText(currentActivity, "退出失败: " + e.getMessage(), 0).show();
        }
        return Unit.INSTANCE;
    }
}
