package com.renvozo.picchi.foundation.ext

import appcontext.AppContextHolder

/**
 * 在非 Composable 上下文中获取 String 资源。
 * 适用于业务层、PresentationModel 等不能使用 stringResource 的场景。
 */
fun getAppString(resId: Int): String {
    // Resolved through the application context, so no Activity or Composable is needed.
    return AppContextHolder.context.getString(resId)
}
