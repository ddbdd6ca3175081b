/*
 * Function1 that either forwards a typed verification code to the SMS verify fragment or shows a
 * fixed toast, depending on the int type. Each branch casts the argument differently: a String for
 * type 0 and a Boolean otherwise.
 */
package com.renvozo.library.account.activity.login.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import toast.ToastUtil;

public final class SmsVerifyResultAction implements Function1 {
    public final int type;
    public final Object target;

    public SmsVerifyResultAction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // Returns whatever the fragment helper returns for the code string.
                return NewAccountSdkSmsVerifyFragment.onVerifyCodeInput((NewAccountSdkSmsVerifyFragment) this.target, (String) obj);
            default:
                Context context = (FragmentActivity) this.target;
                ((Boolean) obj).booleanValue();
                // The toast text comes from a string resource on the activity's Context.
                ToastUtil.show(context.getString(2131953331));
                return Unit.INSTANCE;
        }
    }
}
