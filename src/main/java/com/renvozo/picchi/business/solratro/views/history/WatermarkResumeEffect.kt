/*
 * Sets the watermark flag to true when the HIDE_WATERMARK_SWITCH build flag is set, otherwise to
 * the value from SettingsRepo.isWatermarkEnabled, and returns an EmptyPauseOrDisposeResult.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.business.settings.SettingsRepo

class WatermarkResumeEffect(
    val watermarkVisible: MutableState<Boolean>,
) : Function1<LifecycleResumePauseEffectScope, Any> {
    override fun invoke(p1: LifecycleResumePauseEffectScope): Any {
        watermarkVisible.value = if (BuildConfig.HIDE_WATERMARK_SWITCH) true
        else SettingsRepo.isWatermarkEnabled()
        return EmptyPauseOrDisposeResult()
    }
}
