/*
 * Builds bottom-sheet content that prompts an upgrade or reports a training result, all on one
 * shared layout: a 200dp header image with a close button, a title, a message, a pill-shaped
 * action button and an optional footer line. The three show functions only resolve string
 * resources, images and callbacks for their case and pass them to UpgradeSheetContent, which does
 * all the drawing. Tapping close calls onDismiss and tapping the button calls onAction. When
 * testTag is non-null, those two tappable elements get tags derived from it.
 */
package app.compose3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import app.foundation.style.getColors
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple

/**
 * Both counts are used only as format arguments: messageCount for the message string and
 * footerCount for the footer string. This is the only shown caller that passes a non-null footer.
 */
@Composable
fun showTrialUpgradeSheet(
    footerCount: Int,
    messageCount: Int,
    onDismiss: () -> Unit,
    onUpgradeTap: () -> Unit,
    testTag: String?
) {
    // The icon is left at its default of true, so the action button shows the trailing image.
    UpgradeSheetContent(
        imageRes = R.mipmap.iv_lora_upgrade_bg,
        title = stringResource(R.string.lora_free_trial_used_up),
        message = stringResource(R.string.lora_you_have_used_x_free_trials, messageCount),
        actionText = stringResource(R.string.lora_continue_training),
        footer = stringResource(R.string.lora_create_model_get_you_x_photos, footerCount),
        testTag = testTag,
        onDismiss = onDismiss,
        onAction = onUpgradeTap
    )
}

/**
 * Takes no testTag, so the default null applies and neither the close button nor the action button
 * gets a test tag.
 */
@Composable
fun showCountLimitBottomSheet(
    onDismiss: () -> Unit,
    onUpgradeTap: () -> Unit
) {
    // The task count in the message is fixed at 3 instead of coming from a parameter; footer =
    // null removes the bottom text line.
    UpgradeSheetContent(
        imageRes = R.mipmap.iv_lora_upgrade_bg,
        title = stringResource(R.string.lora_task_count_used_up),
        message = stringResource(R.string.lora_you_can_only_create_x_tasks, 3),
        actionText = stringResource(R.string.lora_continue_training),
        footer = null,
        onDismiss = onDismiss,
        onAction = onUpgradeTap
    )
}

/**
 * The sheet switches between a success variant and an upgrade variant, and reply is shown as the
 * message exactly as given.
 */
@Composable
fun showFeedbackBottomSheet(
    isSuccess: Boolean,
    reply: String,
    onDismiss: () -> Unit,
    onCreate: () -> Unit,
    onUpgradeTap: () -> Unit,
    testTag: String? = null
) {
    // All four selections depend only on isSuccess, so the image, title, button text and callback
    // always match one variant.
    val imageRes = if (isSuccess) R.mipmap.iv_lora_upgrade_feedback_bg_success else R.mipmap.iv_lora_upgrade_bg
    val title = if (isSuccess) stringResource(R.string.lora_your_model_is_ready) else stringResource(R.string.lora_Full_Capacity)
    val actionText = if (isSuccess) stringResource(R.string.lora_create_ai_photo) else stringResource(R.string.lora_upgrade_plan)
    // Only one of the two callbacks can fire from this sheet: onCreate when isSuccess is true,
    // otherwise onUpgradeTap.
    val action = if (isSuccess) onCreate else onUpgradeTap

    // showIcon = false hides the trailing image in both variants, so the button shows only its
    // text.
    UpgradeSheetContent(
        imageRes = imageRes,
        title = title,
        message = reply,
        actionText = actionText,
        footer = null,
        showIcon = false,
        testTag = testTag,
        onDismiss = onDismiss,
        onAction = action
    )
}

/**
 * 通用升级 BottomSheet 组件
 */
@Composable
fun UpgradeSheetContent(
    imageRes: Int,
    title: String,
    message: String,
    actionText: String,
    footer: String?,
    showIcon: Boolean = true,
    testTag: String? = null,
    onDismiss: () -> Unit,
    onAction: () -> Unit
) {
    // One color set read at the start is used for every background and text color below.
    val colors = getColors()

    Column(
        modifier = Modifier.fillMaxWidth()
            .background(colors.backgroundPrimaryWhite)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // --- 1. 顶部图片区域 ---
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop scales the image to fill the full width at 200dp height and trims any overflow.
            // Because the close button comes after it inside the Box, it is drawn on top of the
            // image.
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(200.dp),
                contentScale = ContentScale.Crop
            )

            // 关闭按钮 (右上角)
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(colors.backgroundPrimaryWhite)
                    .then(if (testTag != null) Modifier.testTag("${testTag}_close") else Modifier)
                    .debouncedClickableNoRipple {
                        // Modifier order matters here: the 12dp padding is applied before size and
                        // clip, so the inset sits outside the 24dp white circle, and only that
                        // circle is clickable.
                        onDismiss()
                    },
                contentAlignment = Alignment.Center
            ) {
                // Draws the close glyph centered in the 24dp circle.
                IconFontRes(
                    resId = R.string.text_icon_font_close,
                    color = colors.contentPrimary,
                    fontSize = 16.sp
                )
            }
        }

        // --- 2. 内容区域 ---
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            Text(
                text = title,
                color = colors.contentPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 22.sp
            )

            // 描述
            Text(
                text = message,
                modifier = Modifier.padding(top = 8.dp),
                color = colors.contentSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )

            // --- 3. 按钮区域 ---
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = 24.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(colors.backgroundBtnBlack)
                    .then(if (testTag != null) Modifier.testTag("${testTag}_action") else Modifier)
                    .debouncedClickableNoRipple { onAction() }
                    .padding(horizontal = 16.dp, vertical = 9.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Row is centered, so the text and the optional icon are centered together as
                // one group. The top padding is applied before clip and clickable, so it stays
                // outside the tappable pill. The 9dp inner padding comes after clickable, so it is
                // part of the tap area.
                Text(
                    text = actionText,
                    color = colors.contentBtnWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 22.sp
                )

                // With the 30dp icon and 9dp vertical padding, the row is at least 30 + 18 = 48dp
                // tall. That matches the 24dp corner radius, so the ends are fully round.
                if (showIcon) {
                    // This 8dp empty Box serves as the gap between the text and the icon, and it
                    // exists only when the icon is shown.
                    Box(modifier = Modifier.size(8.dp)) // Space
                    // The image uses a fixed resource, unlike the header image, which comes from
                    // imageRes.
                    Image(
                        painter = painterResource(id = R.mipmap.ic_paywall_action),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp)
                    )
                }
            }

            // --- 4. 底部文本 ---
            if (footer != null) {
                // The footer is omitted entirely when null, rather than drawn as empty text, so no
                // 12dp gap is left below the button.
                Text(
                    text = footer,
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    color = colors.contentSecondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
            }
        }
    }
}
