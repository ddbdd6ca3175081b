/*
 * A dialog whose show and dismiss log any exception thrown by BaseDialog instead of passing it to
 * the caller. The nested Builder is a plain holder of public fields for title, texts, icon,
 * listeners, cancelable flag and fragment manager. It has no build step here, so those fields are
 * read by other code.
 */
package com.renvozo.library.mtsubxml.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.renvozo.library.talnenix.core.log.SSLog;

import java.lang.ref.WeakReference;

import app.pricing.ResumeGuideActionClickListener;
import app.pricing.ResumeGuideStatClickListener;

public class CommonAlertDialog extends BaseDialog {

    public static final int DEFAULT_CODE = 0;

    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void dismiss() {
        try {
            // If the base dismiss throws, the error is logged and the call returns normally.
            super.dismiss();
        } catch (Exception e) {
            SSLog.e("CommonAlertDialog", e,e.toString());
        }

    }

    @Override
    public void show() {
        try {
            // A failure in the base show is logged, and the dialog simply stays hidden.
            super.show();
            new WeakReference<>(this);
        } catch (Exception e) {
            SSLog.e("CommonAlertDialog", e,e.toString());
        }

    }

    public static final class Builder {
        public String title;
        public String content;
        public String neutralText;
        public int iconResId;
        public String positiveText;
        public String negativeText;
        public ResumeGuideActionClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        /**
         * Holds whether the dialog may be cancelled; this class does not apply it itself.
         */
        public boolean cancelable;
        public ResumeGuideStatClickListener cancelListener;
        public FragmentManager fragmentManager;


    }

}
