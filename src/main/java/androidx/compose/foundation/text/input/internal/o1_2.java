/*
 * Implements AccountABTestingInterceptor by returning whether MTAccount reports a string as
 * blocked. It also holds four static helpers, unrelated to each other, for hashing, logging and
 * building pairs.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.TextStyle;
import androidx.media3.common.util.Log;

import com.renvozo.library.account.abtesting.AccountABTestingInterceptor;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.picchi.business.ErrorCode;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class o1_2 implements AccountABTestingInterceptor {
    /**
     * Example: i=3, i2=31 and a style hashing to 7 give (7+3)*31 = 310; the int product can
     * overflow and wrap.
     */
    public static int a(int i, int i2, TextStyle textStyle) {
        return (textStyle.hashCode() + i) * i2;
    }

    /**
     * Prints the exception's stack trace as a side effect before returning a builder seeded with
     * str.
     */
    public static StringBuilder b(String str, Exception exc) {
        exc.printStackTrace();
        return new StringBuilder(str);
    }

    /**
     * The pair holds str first and the error code's value, as a string, second.
     */
    public static Pair c(ErrorCode errorCode, String str) {
        return TuplesKt.to(str, String.valueOf(errorCode.getValue()));
    }

    /**
     * str2 is the log tag and the message is str followed by i, so "count=" and 5 give "count=5".
     */
    public static void d(int i, String str, String str2) {
        Log.w(str2, new StringBuilder(str).append(i).toString());
    }

    @Override
    public boolean interceptor(String str) {
        return MTAccount.isBlocked(str);
    }
}
