/*
 * InputSectionCard draws a bordered, round-cornered column. The text input sits at the top in a
 * padded box. Below it is a bubble row that expands or collapses. Whether the bubbles show depends
 * on three things: focus, the current text, and the target state of the keyboard animation read
 * from KeyboardAnimationVisibility. All text, focus and click state is passed in by the caller,
 * and the caller also supplies the FocusRequester used to move focus into the field.
 */
package app.compose

import solratro.bubble.BubbleRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import agent.display.AgentBubbleDisplay
import app.animation.KeyboardAnimationVisibility
import app.animation.SectionAnimationDefaults
import app.animation.SectionAnimations
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.business.solratro.views.components.AgentInputSection

/**
 * 输入区卡片：包含输入框与 bubble 行，带折叠动画。
 */
@Composable
fun InputSectionCard(
    modifier: Modifier = Modifier,
    inputText: String,
    hintText: String?,
    onInputTextChange: (String) -> Unit,
    onInputFocus: () -> Unit,
    onSendClick: () -> Unit,
    enabled: Boolean,
    bubbleLists: List<AgentBubbleDisplay>,
    isFocused: Boolean,
    onBubbleClick: (AgentBubbleDisplay) -> Unit,
    textFieldFocusRequester: FocusRequester,
    isMultiImage: Boolean = false,
) {
    // 聚焦时，输入为空或键盘动画目标为隐藏才显示 bubble；按键盘动画目标判定，动画开始即生效
    val imeTargetVisible = KeyboardAnimationVisibility.rememberImeAnimationTargetVisible()
    // The boolean is recomputed only when one of its three keys changes. Some traced cases:
    // focused with text "hi" while the keyboard target is visible gives false. The same case once
    // the keyboard starts hiding gives true. Focused with empty text gives true whatever the
    // keyboard target is. Unfocused always gives false.
    val shouldShowBubbles = remember(inputText, isFocused, imeTargetVisible) {
        isFocused && (inputText.isEmpty() || !imeTargetVisible)
    }
    // The palette is read from the theme on every recomposition. Its backgroundSecondaryGray draws
    // the 1dp border around the whole card.
    val palette = PicchiTheme.colors
    // Spacing between children is zero, so all vertical gaps come from the padding on the two
    // boxes below.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, palette.backgroundSecondaryGray, RoundedCornerShape(12.dp)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // This padding surrounds only the input, so the gap around the field does not change when
        // the bubble row collapses.
        Box(modifier = Modifier.padding(SectionAnimationDefaults.dp12Padding)) {
            // isMultiImage, which defaults to false, chooses the alternate hint. A null hintText
            // is passed through as the label unchanged. A tap on the field goes to onInputFocus.
            AgentInputSection(
                useAltHint = isMultiImage,
                inputText = inputText,
                label = hintText,
                onInputTextChange = onInputTextChange,
                onClick = onInputFocus,
                onSendClick = onSendClick,
                enabled = enabled,
                focusRequester = textFieldFocusRequester
            )
        }
        // Only this block animates, so the input above it keeps its place while the bubbles expand
        // or collapse beneath it.
        SectionAnimations.SectionCollapseAnimation(
            enabled = shouldShowBubbles
        ) {
            // The top padding uses dp12 and the bottom padding uses dp12Start.
            Box(
                modifier = Modifier.padding(
                    top = SectionAnimationDefaults.dp12,
                    bottom = SectionAnimationDefaults.dp12Start
                )
            ) {
                // The bubble list and the click callback are forwarded unchanged.
                BubbleRow(
                    bubbleLists = bubbleLists,
                    onBubbleClick = onBubbleClick
                )
            }
        }
    }
}
