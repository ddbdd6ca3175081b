/*
 * Exit record selected as a crash, paired with the log id it is reported under.
 */
package com.renvozo.library.appcia.crash.utils

import android.app.ApplicationExitInfo

internal data class SelectedCrashExitInfo(
    override val exitInfo: ApplicationExitInfo,
    val logId: String,
) : SelectedApplicationExitInfo()
