/*
 * Pointer-input handler that runs Compose tap detection while the pointerInput block is active and
 * calls onTap for each completed tap.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 点击手势监听器
 */
class TapGestureHandler(
  val onTap: () -> Unit
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    detectTapGestures(onTap = { onTap() })
  }
}
