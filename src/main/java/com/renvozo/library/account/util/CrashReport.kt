/*
 * Sends a caught throwable, turned into a string, to AccountLogReport at error level with the
 * given scene and path. Reports are skipped when the app's package name is one of two hard-coded
 * values.
 */
package com.renvozo.library.account.util

import android.content.Context
import com.renvozo.library.account.open.AccountLogReport

/**
 * @description 错误上报
 */
object CrashReport {

    @JvmStatic
    fun postCatchedException(context: Context, path: String, sense: AccountLogReport.Sense, throwable: Throwable) {
        if (context.packageName != "com.mt.mtxx.mtxx" &&
            context.packageName != "com.renvozo.meiyancamera"
        ) {
            AccountLogReport.report(AccountLogReport.Level.E, sense, AccountLogReport.Field.ERROR_INFO, path, AccountLogReport.convert2String(throwable))
        }
    }

}
