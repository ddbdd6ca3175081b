/*
 * Common parent of the selected exit records, each exposing the platform exit info.
 */
package com.renvozo.library.appcia.crash.utils

import android.app.ApplicationExitInfo

internal sealed class SelectedApplicationExitInfo {
    abstract val exitInfo: ApplicationExitInfo
}
