package com.renvozo.picchi.business.aldedex.view

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable
import kotlinx.coroutines.delay
import app.aldedex.AldeDexCancelableLoadingTask

private val PanelWidth = 152.dp

private val PanelHeight = 56.dp

private val PanelPadding = 16.dp

@Composable
private fun BoxScope.AldeDexCancelableLoadingOverlay(
    task: AldeDexCancelableLoadingTask?,
    onCancel: () -> Unit,
) {
    var visibleTask by remember { mutableStateOf<AldeDexCancelableLoadingTask?>(null) }
    var contentVisible by remember { mutableStateOf(false) }
    var shownAtMillis by remember { mutableStateOf<Long?>(null) }

    // Keyed on requestId, so a new request restarts this effect and cancels any pending delay. A
    // change to other task fields with the same id does not restart it.
    LaunchedEffect(task?.requestId) {
        if (task != null) {
            // For the first 100 ms the task is held but the panel stays hidden. Only the
            // transparent blocking region is laid out during that time.
            visibleTask = task
            contentVisible = false
            shownAtMillis = null
            // Only reveal the panel if the task is still pending after a short delay.
            delay(100L)
            // The cancel button clears visibleTask, so a request cancelled during the delay is
            // never revealed.
            if (visibleTask?.requestId == task.requestId) {
                contentVisible = true
                shownAtMillis = SystemClock.elapsedRealtime()
            }
        } else {
            // A task that was never revealed has no shownAtMillis, so it is cleared at once
            // without the minimum display time.
            val shownAt = shownAtMillis
            if (shownAt != null) {
                // Keep a shown panel on screen for a minimum time to avoid flicker.
                val remainingShowMillis =
                    300L - (SystemClock.elapsedRealtime() - shownAt)
                val delayMillis: Long = remainingShowMillis.coerceAtLeast(0L)
                if (delayMillis > 0L) {
                    delay(delayMillis)
                }
            }
            visibleTask = null
            contentVisible = false
            shownAtMillis = null
        }
    }

    // With no held task, nothing is drawn, including the blocking region.
    val panel = visibleTask ?: return
    Box(modifier = Modifier.fillMaxSize().align(Alignment.Center)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (contentVisible) Color.Black.copy(alpha = 0.6f) else Color.Transparent)
                .testTag("native_edit_loading_blocking_region")
                .pointerInput(panel.requestId) {
                    // Cancelable loading blocks pointer events below the panel.
                },
        )
        if (contentVisible) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    LottieAnimation(
                        composition = rememberLottieComposition(
                            LottieCompositionSpec.RawRes(R.raw.native_edit_loading),
                        ).value,
                        modifier = Modifier.size(60.dp),
                        iterations = LottieConstants.IterateForever,
                    )
                    Text(
                        text = panel.message,
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 16.sp,
                        lineHeight = 22.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.widthIn(max = 310.dp),
                    )
                }
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .widthIn(min = 65.dp)
                        .border(1.dp, Color.White.copy(alpha = 0.9f), RoundedCornerShape(50))
                        .testTag("native_edit_loading_cancel")
                        .debouncedClickable {
                            // Local state is cleared here after onCancel, so the panel hides
                            // immediately without the 300 ms minimum. When task later becomes
                            // null, shownAtMillis is already null and no wait follows.
                            onCancel()
                            visibleTask = null
                            contentVisible = false
                            shownAtMillis = null
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.cutout_cancel),
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 12.dp),
                    )
                }
            }
        }
    }
}
