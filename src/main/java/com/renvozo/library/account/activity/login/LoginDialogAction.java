/*
 * Function0 whose behaviour depends on an int type and two untyped objects given at construction.
 * The casts in invoke() fail only when the callback runs, so the type, target and arg must match
 * one of the two branches.
 */
package com.renvozo.library.account.activity.login;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.picchi.business.solratro.screen.SolraTroScreenKt;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Type 0 logs in through the given mobile operator; any other type expects an SolraTroViewModel
 * target and a MutableState arg.
 */
public final class LoginDialogAction implements Function0 {
    /**
     * 0 selects operator login, and any other value selects the keyboard and selection reset.
     */
    public final int type;
    public final Object target;
    public final Object arg;

    public LoginDialogAction(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // The target must be an AccountSdkLoginActivity and the arg a MobileOperator, and
                // their result is returned unchanged.
                return AccountSdkLoginActivity.loginWithOperator((AccountSdkLoginActivity) this.target, (MobileOperator) this.arg);
            default:
                SolraTroViewModel solraTroViewModel = (SolraTroViewModel) this.target;
                MutableState showKeyboardState = (MutableState) this.arg;
                // Writes false only when the state reports the keyboard as shown, so an already
                // hidden keyboard leaves the state untouched.
                if (SolraTroScreenKt.isShowKeyboard(showKeyboardState)) {
                    showKeyboardState.setValue(Boolean.FALSE);
                }
                // Runs whether or not the keyboard was showing, so the selection is reset to -1 on
                // every call.
                solraTroViewModel.setSelectedIndex(-1);
                return Unit.INSTANCE;
        }
    }
}
