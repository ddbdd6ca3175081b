/*
 * Builds a two-button verification dialog whose subtitle, content, tips and button labels are all
 * supplied through a fluent Builder bound to a BaseAccountSdkActivity. create() inflates the
 * layout, copies each stored string into its TextView and wraps each stored callback in a
 * ButtonClickListener, which hands the dialog itself to the callback. The buttons do not close the
 * dialog by themselves. Closing is left to the callbacks, or to back and outside-touch
 * cancellation as configured by setCancelable and setCancelableOnTouch.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;

public class AccountSdkVerifyPhoneDialog extends AccountSdkBaseDialog {

    public AccountSdkVerifyPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private String subTitle;
        private String content;
        private String confirm;
        private String cancelStr;
        private String subTips;

        private OnClickListener confirmClick;
        private OnClickListener cancelClick;

        /**
         * Both cancel flags default to true, so back and outside taps close the dialog unless they
         * are turned off.
         */
        private boolean cancelOnTouch = true;
        private boolean cancelable = true;
        /**
         * The activity is used both to get the inflater and as the dialog's context.
         */
        private final BaseAccountSdkActivity context;

        public Builder(BaseAccountSdkActivity context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmText(String text) {
            confirm = text;
            return this;
        }

        public Builder setCancelStr(String cancelStr) {
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder setContentText(String txt) {
            content = txt;
            return this;
        }

        public Builder setSubTitle(String text) {
            this.subTitle = text;
            return this;
        }

        public Builder setSubTips(String subTips) {
            this.subTips = subTips;
            return this;
        }

        public Builder setConfirmOnClick(OnClickListener onClickListener) {
            confirmClick = onClickListener;
            return this;
        }

        public Builder setCancelOnClick(OnClickListener onClickListener) {
            cancelClick = onClickListener;
            return this;
        }

        public Builder setCancelableOnTouch(boolean cancel) {
            cancelOnTouch = cancel;
            return this;
        }

        public AccountSdkVerifyPhoneDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AccountSdkVerifyPhoneDialog dialog = new AccountSdkVerifyPhoneDialog(context, R.style.AccountMDDialog_Compat_Alert);
            View layout = inflater.inflate(R.layout.accountsdk_lanscape_verifyphone_dialog_layout, null);
            dialog.setContentView(layout);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            TextView dialogTv = layout.findViewById(R.id.tv_dialog_content);
            // Any string that was never set is passed as null, and TextView shows null as empty
            // text.
            dialogTv.setText(content);

            TextView tvSubTitle = layout.findViewById(R.id.tv_sub_title);
            tvSubTitle.setText(subTitle);

            TextView tvSubTips = layout.findViewById(R.id.tv_sub_tips);
            tvSubTips.setText(subTips);

            TextView confirmBtn = layout.findViewById(R.id.tv_dialog_confirm);
            confirmBtn.setText(confirm);
            confirmBtn.setOnClickListener(new ButtonClickListener(dialog, confirmClick));

            // The cancel label and callback go to the view with id tv_continue.
            TextView cancelBtn = layout.findViewById(R.id.tv_continue);
            cancelBtn.setText(cancelStr);
            cancelBtn.setOnClickListener(new ButtonClickListener(dialog, cancelClick));
            // The two flags are independent: cancelable controls the back key, and cancelOnTouch
            // controls taps outside the window.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOnTouch);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Adapts a view click to the builder's callback type by passing along the dialog it
         * belongs to, so the callback can close or inspect it. It never dismisses the dialog
         * itself.
         */
        public static class ButtonClickListener implements View.OnClickListener {
            private final AccountSdkBaseDialog dialog;
            private final OnClickListener onClickListener;

            public ButtonClickListener(AccountSdkBaseDialog dialog, OnClickListener onClickListener) {
                this.dialog = dialog;
                this.onClickListener = onClickListener;
            }

            @Override
            public void onClick(View v) {
                onClickListener.onClick(dialog);
            }
        }
    }
}
