/*
 * Runnable that calls AccountSdkLoginSuccessUtil.onLoginSuccess when run.
 */
package com.renvozo.library.account.util.login;

public final class LoginSuccessTask implements Runnable {
    @Override
    public final void run() {
        AccountSdkLoginSuccessUtil.onLoginSuccess();
    }
}
