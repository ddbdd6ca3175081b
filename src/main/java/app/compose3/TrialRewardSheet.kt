/*
 * Renders a trial-reward sheet whose whole layout comes from an optional LoraTrialCheckResponse.
 * The response's claimed flag picks one of two states. When not claimed, the sheet shows the
 * generate title, the normal content text and a second buy button. When claimed, it swaps in the
 * retry texts, drops the buy button and makes the main button dismiss. A header image with a
 * circular close control sits above the texts. trialRewardButton is the shared full-width button
 * for both actions. No state is kept here, and the caller supplies every callback.
 */
package app.compose3

import androidx.compose.foundation.E_2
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import app.foundation.style.LocalPicchiColors
import app.foundation.style.getColors
import com.renvozo.picchi.business.main.lora.LoraTrialCheckResponse
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple

/**
 * Every branch comes from response. With response null, claimed is false and remainingCount is 3,
 * so the unclaimed layout with both buttons appears and the main button calls onClaim.
 */
@Composable
fun trialRewardSheet(
    response: LoraTrialCheckResponse?,
    onClaim: () -> Unit,
    onBuy: () -> Unit,
    onDismiss: () -> Unit,
    onClose: (() -> Unit)?,
) {
    // The sheet is treated as unclaimed whenever response?.claimed yields null.
    val claimed = response?.claimed ?: false
    // This value feeds only the picture-count text. It is 3 whenever response?.inferLimit yields
    // null.
    val remainingCount = response?.inferLimit ?: 3

    // 按钮标题：领取时带数量，领取后纯文字
    val buttonTitle = if (claimed) {
        // In the claimed state the retry title takes no format argument.
        stringResource(R.string.sheet_trial_reward_retry)
    } else {
        // The format argument is the constant 1, not remainingCount.
        stringResource(R.string.sheet_trial_reward_generate, 1)
    }

    // The background comes before navigationBarsPadding, so the white fill reaches under the
    // navigation-bar inset while the content sits above it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(getColors().backgroundPrimaryWhite)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ===== 1. 顶部图片区域 =====
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(226.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // 底层：背景图
            Image(
                painter = painterResource(R.drawable.sheet_trial_reward_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(226.dp),
                contentScale = ContentScale.Crop
            )

            // 顶层：关闭按钮
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(getColors().backgroundPrimaryWhite)
                    .debouncedClickableNoRipple(onClick = onClose),
                contentAlignment = Alignment.Center,
            ) {
                IconFontRes(
                    res = R.string.font_icon_font_close,
                    tint = getColors().contentPrimary,
                    fontSize = 16.sp,
                )
            }
        }

        // The insets are 24dp on each side. Because spacedBy is 0dp, the gaps between children
        // come only from each child's own top padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The headline switches between the retry and normal content strings on the same
            // claimed flag as the button title.
            Text(
                text = stringResource(
                    if (claimed) R.string.trial_reward_content_retry else R.string.trial_reward_content
                ),
                color = getColors().contentPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 23.sp,
            )
            // remainingCount is the format argument, for example 3 when no limit is known.
            Text(
                text = stringResource(R.string.trial_reward_pic_count, remainingCount),
                modifier = Modifier.padding(top = 12.dp),
                color = getColors().contentSecondary,
                fontSize = 13.sp,
                lineHeight = 19.sp
            )

            // === 按钮 1：领取试用（主按钮，黑色）===
            trialRewardButton(
                text = buttonTitle,
                isPrimary = true,
                modifier = Modifier.padding(top = 24.dp),
                onClick = {
                    if (claimed) onDismiss() else onClaim()
                },
            )

            // === 按钮 2：购买（备选按钮，灰色），仅未领取态显示 ===
            if (!claimed) {
                // onBuy is passed straight through with no claimed check, because this branch
                // exists only when claimed is false.
                trialRewardButton(
                    text = stringResource(R.string.trial_reward_buy),
                    isPrimary = false,
                    modifier = Modifier.padding(top = 12.dp),
                    onClick = onBuy
                )
            }
        }
    }
}


/**
 * Draws a full-width 48dp clickable row that centres one line of text. isPrimary picks a black
 * background with white text, or otherwise a gray background with primary-coloured text.
 */
@Composable
fun trialRewardButton(
    text: String,
    isPrimary: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its top padding spaces the button from the item above.
    // After it come the size, E_2.a with 24f, the background and the debounced click, chained in
    // that order.
    Row(
        modifier = E_2.a(
            modifier
                .fillMaxWidth()
                .height(48.dp),
            24f
        )
            .background(
                if (isPrimary) LocalPicchiColors.current.backgroundBtnBlack
                else LocalPicchiColors.current.backgroundSecondaryGray
            )
            .debouncedClickableNoRipple(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Both the text colour and the background branch on the same isPrimary flag, so the text
        // always contrasts with the background chosen above.
        Text(
            text = text,
            color = if (isPrimary) {
                LocalPicchiColors.current.contentWhite
            } else {
                LocalPicchiColors.current.contentPrimary
            },
            fontSize = 16.sp,
            lineHeight = 22.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}
