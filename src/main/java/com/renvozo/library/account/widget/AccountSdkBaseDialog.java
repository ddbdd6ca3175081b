/*
 * Dialog base that fixes the content width at 288 dp. Through reflection on the platform Dialog's
 * mShowing field, it can also mark itself as hidden, so the next dismiss leaves the window open.
 * That dismiss then restores the flag.
 */
package com.renvozo.library.account.widget;

import app.main.MainApplication;

import ui.display.DisplayUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.account.util.AccountSdkLog;

import java.lang.reflect.Field;

public class AccountSdkBaseDialog extends Dialog {
    private static final float DIALOG_WIDTH_DIP = 288;
    /**
     * Set by revokeDismiss(true). While it is set, the next dismiss restores the showing flag and
     * clears this field.
     */
    private boolean mRevokeDismissed;

    public AccountSdkBaseDialog(Context context) {
        this(context, 0);
    }

    public AccountSdkBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(View view) {
        // The width is converted from dp using the application instance. The height wraps the
        // content.
        super.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.dpToPx(MainApplication.instance, DIALOG_WIDTH_DIP), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void dismiss() {
        try {
            // Any throwable from the platform dismiss is caught and ignored, so the flag handling
            // below still runs.
            super.dismiss();
        } catch (Throwable e) {

        }
        if (mRevokeDismissed) {
            revokeDismiss(false);
        }
    }

    /**
     * Writes !dismiss into mShowing, so passing true marks the dialog as hidden and the platform
     * dismiss skips removing the window. The following dismiss then calls revokeDismiss(false),
     * which sets mShowing back to true and clears the flag. Reflection failures are only logged.
     */
    public void revokeDismiss(boolean dismiss) {
        mRevokeDismissed = dismiss;
        try {
            ClassLoader classloader = getClass().getClassLoader();
            Class dialogClass = classloader.loadClass(Dialog.class.getName());
            Field mHostField = dialogClass.getDeclaredField("mShowing");
            mHostField.setAccessible(true);
            mHostField.set(this, !dismiss);

        } catch (Exception e) {
            AccountSdkLog.e(e.toString(), e);
        }
    }


    public interface OnClickListener {
        void onClick(AccountSdkBaseDialog dialog);
    }

}
