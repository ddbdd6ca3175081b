/*
 * Two clickable feedback-entry chips that show the same localized text and, on a debounced tap,
 * forward to the host Activity's AgreementDialogListener.onAgreementAgreed. Each chip resolves the
 * Activity once per Context through findHostActivity. Clicking is disabled when no Activity is
 * found. A tap does nothing when the Activity does not implement the listener. The single chip is
 * a rounded dark pill, while the multi chip is plain underlined text.
 */
package com.renvozo.picchi.business.solratro.views.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple

/** 沿 ContextWrapper 链查找宿主 Activity，找不到时退回检查传入的 Context 本身。 */
private fun Context.findHostActivity(): Activity? {
    var current: Context? = this
    // Activity is itself a ContextWrapper, so the check inside the loop catches it. Any other
    // wrapper is unwrapped through baseContext until a non-wrapper Context ends the walk.
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return this as? Activity
}

/**
 * 轻量文本入口：点击时交给宿主 Activity 处理，找不到 Activity 时不可点击。
 */
@Composable
fun CanvasFeedbackTextEntrySingle(
    testTag: String,
    modifier: Modifier = Modifier
) {
    val ctx = LocalContext.current
    // Keyed on ctx, so the chain walk runs again only when the composition's Context changes, not
    // on every recomposition.
    val activity = remember(ctx) { ctx.findHostActivity() }
    val text = stringResource(id = R.string.selector_canvas_feedback_entry)
    val colors = PicchiTheme.colors
    // The accessibility description is the same string as the visible text.
    val rowModifier = modifier
        .semantics(mergeDescendants = false) {
            contentDescription = text
        }
    // Modifier order matters here. clip comes before background so the fill is rounded. background
    // and the clickable sit outside padding, so both the fill and the tap target include the 8 by
    // 4 dp padding.
    Box(
        modifier = rowModifier
            .clip(RoundedCornerShape(8.dp))
            .background(colors.opacityBlack50)
            .testTag(testTag)
            .debouncedClickableNoRipple(
                enabled = activity != null,
                onClick = {
                    (activity as? AgreementDialogListener)?.onAgreementAgreed()
                }
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = colors.contentWhite,
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
}

/**
 * Underlined variant with no clip or background and a fixed test tag. Click handling matches the
 * single chip, with tighter 4 by 2 dp padding.
 */
@Composable
fun CanvasFeedbackTextEntryMulti(
    modifier: Modifier = Modifier
) {
    val ctx = LocalContext.current
    val activity = remember(ctx) { ctx.findHostActivity() }
    val text = stringResource(id = R.string.selector_canvas_feedback_entry)
    val colors = PicchiTheme.colors
    val rowModifier = modifier
        .semantics(mergeDescendants = false) {
            contentDescription = text
        }
        .testTag("agent_editor_canvas_feedback_multi")
    Box(
        modifier = rowModifier
            .debouncedClickableNoRipple(
                enabled = activity != null,
                onClick = {
                    (activity as? AgreementDialogListener)?.onAgreementAgreed()
                }
            )
            .padding(horizontal = 4.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = colors.contentTertiary,
            fontSize = 12.sp,
            textDecoration = TextDecoration.Underline,
            lineHeight = 16.sp
        )
    }
}

/** Implemented by a host Activity that takes the canvas feedback entry's tap. */
interface AgreementDialogListener {
    /**
     * Invoked from either chip's debounced click. If the host Activity does not implement this
     * interface, the tap is dropped without any feedback.
     */
    fun onAgreementAgreed()
}
