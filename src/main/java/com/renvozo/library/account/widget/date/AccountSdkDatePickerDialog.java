package com.renvozo.library.account.widget.date;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Locale;

/**
 * The date picker of the account H5 pages (birthday and the like): opens at the given day (month
 * 0-based, as Calendar) and reports the picked day with a 1-based month.
 */
public final class AccountSdkDatePickerDialog {

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int dayOfMonth);
    }

    private AccountSdkDatePickerDialog() {
    }

    public static void showDialog(Activity activity, int year, int month, int day, OnDateSelectedListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new DatePickerDialog(activity, (view, y, m, d) -> {
            if (listener != null) {
                listener.onDateSelected(y, m + 1, d);
            }
        }, year, month, day).show();
    }

    /** "MM-dd" with the given separator, both parts two digits: fillZero(5, 3, "-") is "05-03". */
    public static String fillZero(int month, int day, String separator) {
        return String.format(Locale.US, "%02d%s%02d", month, separator, day);
    }
}
