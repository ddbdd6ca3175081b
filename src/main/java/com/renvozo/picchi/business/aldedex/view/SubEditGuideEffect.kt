/*
 * Shows the restore brush first-use toast and guide once, on the first run where the RestoreBrush
 * page is active and the brush is available. A "restore_brush_guide_shown" flag in
 * guidePreferences stops it from repeating. Both inputs are keys, so availability turning true
 * while on the page also triggers it.
 */
package com.renvozo.picchi.business.aldedex.view

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.foundation.ext.getAppString
import toast.ToastUtil

@Suppress("UNUSED_VARIABLE")
@Composable
internal fun subEditGuideEffect(
    activeEditPage: AldeDexPage?,
    isRestoreBrushAvailable: Boolean,
    showRestoreBrushGuide: MutableState<Boolean>,
    guidePreferences: SharedPreferences,
) {
    val resolvedActiveEditPage by rememberUpdatedState(activeEditPage)
    val resolvedIsRestoreBrushAvailable by rememberUpdatedState(isRestoreBrushAvailable)
    LaunchedEffect(key1 = resolvedActiveEditPage, key2 = resolvedIsRestoreBrushAvailable) {
        val isRestoreBrushPage = resolvedActiveEditPage == AldeDexPage.RestoreBrush
        if (resolvedIsRestoreBrushAvailable && isRestoreBrushPage &&
            !guidePreferences.getBoolean("restore_brush_guide_shown", false)
        ) {
            // The flag is written before the toast and guide appear. apply() saves it to disk
            // asynchronously, while getBoolean sees the new value at once.
            guidePreferences.edit().putBoolean("restore_brush_guide_shown", true).apply()
            ToastUtil.show(getAppString(R.string.aldedex_restore_brush_first_toast))
            showRestoreBrushGuide.value = true
        }
    }
}
