/*
 * A Function0 whose behavior is chosen by kind. Kind 0 starts a half-screen, sidebar-triggered
 * login for the activity and then runs the Function0 held in argument on the main thread 500 ms
 * later. A failure there shows a short toast instead and skips the callback. Any other kind casts
 * activity to BaseAccountSdkActivity and argument to AdSsoLoginFragment, and returns the result of
 * AdSsoLoginFragment.handleLogin.
 */
package app.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.screen.fragment.AdSsoLoginFragment;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;
import com.renvozo.picchi.foundation.service.AccountManager;
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Login Action
 *
 * <p>Execute action with activity context.
 */
public final class LoginAction implements Function0 {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Activity activity;

    public final /* synthetic */ Object argument;

    public LoginAction(final Activity activity, final Object argument, final int kind) {
        this.kind     = kind;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch ( this.kind ) {
            case 0:
                final Function0 loggedInCallback      = (Function0)this.argument;
                final Activity currentActivity = this.activity;
                try {
                    final LoginBuilder loginBuilder = new LoginBuilder(UI.HALF_SCREEN);
                    loginBuilder.setDialogSubTitle("欢迎登录Picchi");
                    final kotlinx.coroutines.internal.d_2 scope = AccountManager.scope;
                    AccountManager.login(currentActivity, AppLoginTrigger.SIDEBAR_LOGIN);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // IoMonitorTask with kind 0 only invokes the callback; posting it through a
                    // main-looper Handler delays it by 500 ms and moves it to the UI thread.
                    handler.postDelayed(new IoMonitorTask(loggedInCallback, 0), 500L);
                } catch (final Exception e) {
                    Toast.makeText(this.activity, "登录失败: " + e.getMessage(), 0).show();
                }
                // Kind 0 returns Unit whether the login call succeeded or threw.
                return Unit.INSTANCE;
            default:
                return AdSsoLoginFragment.handleLogin((BaseAccountSdkActivity)this.activity, (AdSsoLoginFragment)this.argument);
        }
    }
}
