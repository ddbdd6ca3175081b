package com.renvozo.picchi.foundation.components

import android.annotation.SuppressLint
import androidx.compose.ui.platform.ComposeView

/**
 * A global point preserving the editing Compose objects at the top level.
 * It releases compose instances automatically when detached.
 * */
@SuppressLint("StaticFieldLeak")
object LoraEditor {
    /**
     * Holds at most one view at a time. AttachStateListener resets it to null when that view
     * detaches.
     */
    var composeView: ComposeView? = null
}
