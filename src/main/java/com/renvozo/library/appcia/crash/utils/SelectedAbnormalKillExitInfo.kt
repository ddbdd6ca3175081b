/*
 * Exit record selected as an abnormal kill, carrying the reason name reported with it.
 */
package com.renvozo.library.appcia.crash.utils

import android.app.ApplicationExitInfo

internal data class SelectedAbnormalKillExitInfo(
    override val exitInfo: ApplicationExitInfo,
    val reasonName: String,
) : SelectedApplicationExitInfo()
