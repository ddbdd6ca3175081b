package com.renvozo.library.account.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.renvozo.library.account.R;

/**
 * 限制输入框（如密码）的最大字符数；超出时截断，showTip 为真时提示可输入的上限。
 */
public class AccountSdkMaxTextLengthFilter implements InputFilter {
    private final Context context;
    private final int maxLength;
    private final boolean showTip;

    public AccountSdkMaxTextLengthFilter(Context context, int maxLength, boolean showTip) {
        this.context = context.getApplicationContext();
        this.maxLength = maxLength;
        this.showTip = showTip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        if (showTip) {
            Toast.makeText(context, context.getString(R.string.accountsdk_input_max_length, maxLength), Toast.LENGTH_SHORT).show();
        }
        if (keep <= 0) {
            return "";
        }
        return source.subSequence(start, start + keep);
    }
}
