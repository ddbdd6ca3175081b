package com.renvozo.library.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 请求进行中的加载弹窗：透明背景上的一个转圈进度。
 */
public class AccountSdkLoginLoadingDialog extends Dialog {

    public AccountSdkLoginLoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCanceleAble(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AccountSdkLoginLoadingDialog create() {
            AccountSdkLoginLoadingDialog dialog = new AccountSdkLoginLoadingDialog(context);
            dialog.setContentView(new ProgressBar(context));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            return dialog;
        }
    }
}
