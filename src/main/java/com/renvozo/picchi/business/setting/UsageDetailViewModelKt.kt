/*
 * Resolves a string resource ID to text using the application-wide context held by
 * AppContextHolder.
 */
package com.renvozo.picchi.business.setting

import androidx.annotation.StringRes

import appcontext.AppContextHolder

fun usageDetailString(@StringRes resId: Int): String {
    val context = AppContextHolder.context
    return context.getString(resId)
}
