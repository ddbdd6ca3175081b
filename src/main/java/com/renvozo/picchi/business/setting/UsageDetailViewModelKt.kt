package com.renvozo.picchi.business.setting

import androidx.annotation.StringRes

import com.renvozo.picchi.PicchiApplication

fun usageDetailString(@StringRes resId: Int): String {
    val context = PicchiApplication.ApplicationContextHolder.getAppContext()
    return context.getString(resId)
}
