/*
 * Dialog built through its Builder. create inflates the common account layout and applies the
 * cancel settings. It also wires the confirm button to close the dialog and then finish the
 * hosting activity.
 */
package com.renvozo.library.account.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renvozo.library.account.R;

public class AccountCommonDialog extends AccountSdkBaseDialog {

    public AccountCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        /**
         * Both cancel flags default to true, so the back press and outside taps close the dialog
         * unless the builder turns them off.
         */
        private boolean cancelable = true;
        private boolean cancelOnTouch = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableOnTouch(boolean cancelable) {
            this.cancelOnTouch = cancelable;
            return this;
        }

        public AccountCommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AccountCommonDialog dialog = new AccountCommonDialog(context,
                    R.style.AccountMDDialog_Compat_Alert);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(R.layout.accountsdk_dialog_common_layout, null);
            View loginBtn = layout.findViewById(R.id.account_dialog_confirm_btn);
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Finishing happens only when the builder was given an Activity context. With
                    // any other context the dialog is only dismissed.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOnTouch);
            // Goes through the base class override, which fixes the content width at 288 dp.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
