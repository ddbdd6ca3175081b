package com.renvozo.library.appcia.base.utils

import android.content.Context
import com.renvozo.library.eva.Eva

/**
 * The CI build that made this APK, for the reports' "project_build" and "build_path".
 */
object BuildInfoUtils {
    /** The build number ("" when there is no context or none is known). */
    @JvmStatic
    fun getBuildNumber(context: Context?): String =
        context?.let { runCatching { Eva.getBuildInfo(it).buildNumber }.getOrNull() }.orEmpty()

    /** "package/buildNumber", the path under which the build's symbols are kept. */
    @JvmStatic
    fun getBuildPath(context: Context?, buildNumber: String?): String {
        val pkg = context?.packageName.orEmpty()
        return if (buildNumber.isNullOrEmpty()) pkg else "$pkg/$buildNumber"
    }
}
