/*
 * Shows a save dialog for the tracker's current session that cannot be dismissed from inside it. A
 * spinner shows until the session has run for at least three seconds, then a looping Lottie
 * animation, a progress bar and a percentage text take over. SaveLoadingDialog reads the session,
 * keys its timer state to the session id and picks one of the two views. SaveProgressView animates
 * the session's progress fraction, and SaveSpinnerView draws its rotating arc on its own.
 */
package com.renvozo.picchi.business.save

import android.os.SystemClock
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.PicchiDialog
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.delay
import app.solratro.savepreference.roundedBackground

@Composable
fun SaveLoadingDialog(state: SessionTracker) {
    // With no current session nothing is composed, so no dialog appears.
    val session = state.currentSession.value ?: return
    // Keyed to session.id so that a new session starts again on the spinner instead of inheriting
    // true from the previous one.
    var showProgress by remember(session.id) { mutableStateOf(false) }
    val minShowDuration = 3000L

    // Show the spinner first and switch to the progress view once the minimum duration has passed.
    LaunchedEffect(session.id) {
        // startedAt must be on the elapsedRealtime millisecond clock for this difference to mean
        // time since start. A session that started 1200 ms ago waits 1800 ms. One that started
        // 5000 ms ago gives -2000, which is clamped to 0, so progress shows at once.
        val elapsed = SystemClock.elapsedRealtime() - session.startedAt
        delay((minShowDuration - elapsed).coerceAtLeast(0))
        showProgress = true
    }

    // The empty onDismissRequest means user actions never close the dialog; it goes away only when
    // the caller stops composing it or the session becomes null.
    PicchiDialog(
        onDismissRequest = {},
        properties = DialogProperties(false, false, false),
        content = {
            if (showProgress) {
                // The percentage is truncated, not rounded: 0.456 shows 45 and 1.0 shows 100.
                SaveProgressView(session.progress, (session.progress * 100).toInt())
            } else {
                SaveSpinnerView()
            }
        },
    )
}

@Composable
fun SaveProgressView(progress: Float, percent: Int) {
    // Eases over 300 ms between successive progress values, so the bar glides rather than jumps
    // when a new fraction arrives.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(300),
        label = "save_progress",
    )
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.save_loading))

    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .widthIn(max = 310.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Int.MAX_VALUE iterations keeps the animation looping for as long as the view is shown.
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(60.dp),
            iterations = Int.MAX_VALUE,
        )
        // The outer box is the 180 dp track, and the inner box fills the animated fraction of its
        // width: 0.25 fills 45 dp.
        Box(
            modifier = Modifier.size(180.dp, 8.dp).roundedBackground(6, PicchiTheme.colors.contentPrimary.copy(alpha = 0.3f)),
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(animatedProgress).height(8.dp)
                    .roundedBackground(999, PicchiTheme.colors.contentPrimary),
            )
        }
        // The localized string must contain a literal %s, which is swapped by plain text
        // replacement rather than format arguments.
        Text(
            text = stringResource(R.string.save_loading_progress).replace("%s", percent.toString()),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 16.sp,
            letterSpacing = (-0.18).sp,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
    }
}

@Composable
fun SaveSpinnerView() {
    // One full turn every 1000 ms with linear easing; Restart jumps from 360 back to 0, which
    // looks identical, so the speed seems constant.
    val rotation by rememberInfiniteTransition("save_spinner").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "rotation",
    )
    val spinnerColor = PicchiTheme.colors.contentWhite

    Box(
        modifier = Modifier
            .size(40.dp)
            .background(Color.Black.copy(alpha = 0.5f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(18.dp)) {
            rotate(rotation) {
                // A 270 degree arc leaves a 90 degree gap so the rotation is visible; round caps
                // soften both ends.
                drawArc(
                    color = spinnerColor,
                    startAngle = 0f,
                    sweepAngle = 270f,
                    useCenter = false,
                    style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round),
                )
            }
        }
    }
}
