/*
 * Builds a half-screen LoginBuilder with a welcome subtitle and opens the login page for an
 * Activity with the sidebar login trigger. It then schedules onLoginSuccess through a
 * DelayedRunnable of kind 0, 500 ms later on the main looper.
 */
package app.login.ui;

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


public final class LoginAction implements Function0 {
    public final Activity activity;
    public final Function0 onLoginSuccess;

    public LoginAction(Activity activity, Function0 onLoginSuccess) {
        this.activity = activity;
        this.onLoginSuccess = onLoginSuccess;
    }

    @Override
    public final Object invoke() {
        Activity activity = this.activity;
        Function0 callback = this.onLoginSuccess;
        try {
            new LoginBuilder(UI.HALF_SCREEN)
                    .setDialogSubTitle("欢迎登录Picchi");

            AccountManager.INSTANCE.openLoginPage(activity, AppLoginTrigger.SIDEBAR_LOGIN);
            // The delay counts from when openLoginPage returns, and no login result is checked
            // before the callback fires.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(callback, 0), 500L);
        } catch (Exception e) {
            Toast.makeText(activity, "登录失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
