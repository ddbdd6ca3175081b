/*
 * Draws the progress percent, a one-line status hint and an optional pill button shown over
 * content while a conversation is uploading or generating. invoke runs inside a BoxWithConstraints
 * so the available height can pick a compact or roomy layout. It reads the shared progress state
 * and processing flag while composing, so a change to either recomposes the mask. The stage and
 * the flag pick the hint text, and showRetryButton alone decides whether the button appears.
 */
package com.renvozo.picchi.business.solratro.views.components

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.style.getColors
import kotlin.math.roundToInt

/**
 * 生成/上传中的遮罩内容
 */
class GeneratingMaskContent(
    val stage: ConversationProcessingStage,
    val showRetryButton: Boolean,
    val testTag: String,
    val context: Context,
    val progressState: State<Number>,
    val processingFlag: MutableState<Boolean>
) {
    /**
     * Must be called from a BoxWithConstraints content lambda, because the scope's maxHeight
     * drives every spacing choice below.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // A height of 108.dp or less counts as compact. For example, at exactly 108.dp the spacing
        // and button padding are both 4.dp, while at 109.dp they become 12.dp and 8.dp.
        val compact = scope.maxHeight <= 108.dp
        val elementSpacing = if (compact) 4.dp else 12.dp
        val buttonVerticalPadding = if (compact) 4.dp else 8.dp

        // spacedBy with CenterVertically puts elementSpacing between the children and centers the
        // whole group vertically when there is height to spare.
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(
                elementSpacing,
                Alignment.CenterVertically
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val percentText = buildAnnotatedString {
                // Progress is clamped to 0..0.99, so the label tops out at 99%. An input of 1.0 or
                // 1.5 shows 99%, and -0.2 shows 0%.
                val clamped = progressState.value.toFloat().coerceIn(0f, 0.99f)
                // Rounds to the nearest whole percent. For example, 0.456 becomes 45.6, which
                // shows as 46.
                val percent = (clamped * 100f).roundToInt()
                append(percent.toString())
                append("%")
            }
            Text(
                text = percentText,
                color = getColors().contentPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                )
            )
            val isUploading = stage == ConversationProcessingStage.UPLOADING
            // Reading processingFlag.value here subscribes this composition to the flag, so the
            // hint switches as soon as the flag changes.
            val isCancelling = processingFlag.value
            // Uploading takes priority over the flag: if the stage is UPLOADING and the flag is
            // set, the upload hint is shown. The generation hint is used only when neither holds.
            val infoTextResId = when {
                isUploading -> R.string.agent_generating_mask_upload_in_progress_hint
                isCancelling -> R.string.agent_generating_mask_cancelling_hint
                else -> R.string.agent_generating_mask_generation_in_progress_hint
            }
            val infoText = stringResource(infoTextResId)
            // The hint is kept to one line. StepBased autoSize shrinks the font in 1.sp steps from
            // 14.sp down to 8.sp so that longer translations can fit the width.
            androidx.compose.foundation.text.BasicText(
                text = infoText,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth(),
                style = TextStyle(
                    color = getColors().contentPrimary.copy(alpha = 0.6f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                ),
                maxLines = 1,
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 8.sp,
                    maxFontSize = 14.sp,
                    stepSize = 1.sp
                )
            )
            // When showRetryButton is false, the column holds only the percent and the hint.
            if (showRetryButton) {
                // remember keyed on context keeps the same click lambda across recompositions and
                // builds a new one only when context changes.
                val handler = remember(context) {
                    {
                        // Opens this app's notification settings; a failure to start it is ignored.
                        runCatching {
                            // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is
                            // not an Activity, such as an application context.
                            context.startActivity(
                                android.content.Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                    .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                        // runCatching yields a Result, so Unit is returned explicitly to give the
                        // lambda the () -> Unit type that clickable expects.
                        Unit
                    }
                }
                // The modifier order is border, then clickable, then padding, so the padded area
                // inside the pill also takes clicks.
                Text(
                    text = stringResource(R.string.agent_generating_rerun_button),
                    modifier = Modifier
                        .testTag(testTag)
                        .border(
                            1.dp,
                            getColors().contentPrimary.copy(alpha = 0.9f),
                            RoundedCornerShape(999.dp)
                        )
                        .clickable(onClick = handler)
                        .padding(horizontal = 16.dp, vertical = buttonVerticalPadding),
                    color = getColors().contentPrimary.copy(alpha = 0.9f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp
                )
            }
        }
    }
}
