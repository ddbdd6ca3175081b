/*
 * Starts a sidebar-triggered login through AccountManager for the stored activity. It then posts
 * onDone to the main looper, to run 500 ms later through IoOfficerTask with kind 0, which only
 * invokes it. If any step throws, a short toast shows the message, and onDone is not scheduled.
 */
package app.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.picchi.foundation.service.AccountManager;
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 全屏登录操作
 *
 * <p>处理全屏登录模式。
 */
public final class FullScreenLoginAction implements Function0 {
    public final /* synthetic */ Activity activity;

    public final /* synthetic */ Function0 onDone;

    public FullScreenLoginAction(final Activity activity, final Function0 onDone) {
        this.activity = activity;
        this.onDone   = onDone;
    }

    @Override
    public final Object invoke() {
        final Activity currentActivity  = this.activity;
        final Function0 onDone       = this.onDone;
        try {
            final LoginBuilder loginBuilder = new LoginBuilder(UI.FULL_SCREEN);
            final kotlinx.coroutines.internal.d_2 scope = AccountManager.scope;
            AccountManager.login(currentActivity, AppLoginTrigger.SIDEBAR_LOGIN);
            final Handler handler = new Handler(Looper.getMainLooper());
            // The Handler is tied to the main looper, so onDone runs on the UI thread no matter
            // which thread called invoke.
            handler.postDelayed(new IoOfficerTask(onDone, 0), 500L);
        } catch (final Exception e) {
            // Toast duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(currentActivity, "全屏登录失败: " + e.getMessage(), 0).show();
        }
        return Unit.INSTANCE;
    }
}
