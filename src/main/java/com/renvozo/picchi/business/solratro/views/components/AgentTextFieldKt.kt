/*
 * Renders the agent's text input. AgentInputSection picks a hint from string resources or the
 * caller's label and wraps AgentTextField in a full-width row. AgentTextField is a multi-line
 * BasicTextField whose height grows between two bounds, and which draws a placeholder only while
 * the text is empty. That placeholder is the label painted with a sliding gradient when a
 * non-blank label exists; otherwise it is the hint, which fades when it changes. Gaining focus
 * calls onClick, and the keyboard's Send action calls onSendClick.
 */
package com.renvozo.picchi.business.solratro.views.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.animation.SectionAnimationDefaults
import app.foundation.style.LocalPicchiColors
import app.foundation.style.PicchiTypography
import com.renvozo.picchi.R

/**
 * 输入区域组件
 *
 * @param inputText 输入框文本
 * @param label 标签
 * @param onSendClick 发送点击回调
 * @param onInputTextChange 输入文本变化回调
 * @param focusRequester 焦点请求器
 */
@Composable
fun AgentInputSection(
    modifier : Modifier = Modifier,
    useAltHint: Boolean,
    inputText: String,
    label: String?,
    onInputTextChange: (String) -> Unit,
    onClick: () -> Unit,
    onSendClick: () -> Unit,
    enabled : Boolean = true,
    focusRequester: FocusRequester?
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = SectionAnimationDefaults.dp32Top),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // useAltHint only switches between two string resources; this base hint is used when no
        // usable label is given.
        val baseHint = if (useAltHint) {
            stringResource(R.string.agent_editor_input_hint_multi)
        } else {
            stringResource(R.string.agent_editor_input_hint)
        }

        // A blank label counts as absent: a null or whitespace-only label yields baseHint, while a
        // label "Ask" yields "Ask".
        val resolvedHint = label?.takeIf { it.isNotBlank() } ?: baseHint

        Box (modifier = Modifier.fillMaxWidth()) {

            // The label is filtered with the same rule, so the field either gets a non-blank label
            // and shows it as the gradient text, or gets null and shows resolvedHint, which is
            // then the base hint.
            AgentTextField(
                inputText = inputText,
                emptyPlaceholderDisplay = resolvedHint,
                label = label?.takeIf { it.isNotBlank() },
                sendEnabled = true,
                onInputTextChange = onInputTextChange,
                onClick = onClick,
                onSendClick = onSendClick,
                enabled = enabled,
                focusRequester = focusRequester
            )
        }


    }
}

/**
 * 使用 BasicTextField 实现的输入框
 * 高度在上下限之间随内容变化
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AgentTextField(
    inputText: String,
    emptyPlaceholderDisplay: String,
    label : String?,
    sendEnabled: Boolean,
    onInputTextChange: (String) -> Unit,
    onClick: () -> Unit = {},
    onSendClick: () -> Unit,
    enabled : Boolean,
    focusRequester: FocusRequester? = null
) {
    // Wrapping the text in a State lets the key-less remembered derivedStateOf below read the
    // latest value; capturing the plain parameter there would freeze it at its first value.
    val currentText by rememberUpdatedState(inputText)

    // 读取键盘可见状态（结果未使用）
    val isImeVisible = WindowInsets.isImeVisible

    // 2. 使用 rememberUpdatedState 捕获最新hint值
    val currentHint by rememberUpdatedState(emptyPlaceholderDisplay)

    val currentLabel by rememberUpdatedState(label)

    // The focus callback below calls through this state, so it always runs the most recent onClick
    // passed in.
    val currentOnClick by rememberUpdatedState(onClick)

    // 1. 初始化渐变色配置 - 只使用创建一次
    val gradientColors = remember {
        intArrayOf(0xFFB1BAC4.toInt(), 0xFF6A7679.toInt(), 0xFFB1BAC4.toInt())
    }

    // True exactly while the text is empty; being derived, its value changes only when emptiness
    // flips, not on every keystroke.
    val showAnimatedLabel by remember {
        derivedStateOf {
            currentText.isEmpty()
        }
    }

    // 3. 渐变偏移动画，仅在显示动画标签时运行
    val animatableOffset: State<Float>? = if (showAnimatedLabel) {
        // The transition is composed only while the text is empty, so typing removes it and
        // clearing the text starts it again from -500; the value sweeps linearly from -500 to 1000
        // in 2000 ms, then back, forever.
        rememberInfiniteTransition(label = "hintGradient").animateFloat(
            initialValue = -500f,
            targetValue = 1000f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "offset"
        )
    } else {
        // With no transition, the label code below falls back to an offset of 0.
        null
    }

    // 构建修饰符链 - 确保在一个调用中完成所有修饰符链式组合
    val finalModifier = Modifier
        .then(
            focusRequester?.let { Modifier.focusRequester(it) }
                ?: Modifier
        )
        .fillMaxWidth()
        .heightIn(min = SectionAnimationDefaults.dp32Top, max = SectionAnimationDefaults.dp76)
        .testTag("agent_editor_input_section_text_field")
        .onFocusChanged {
            // 当输入框获焦时，触发标签点击
            if (it.isFocused) {
                // Runs on each change into the focused state, including focus moved through
                // focusRequester, not only on taps.
                currentOnClick()
            }
        }


    // Multi-line with no line cap, so the height follows the content up to the max bound; the text
    // always comes from the caller via onInputTextChange.
    BasicTextField(
        value = currentText,
        onValueChange = onInputTextChange,
        modifier = finalModifier,
        enabled = enabled,
        readOnly = false,
        textStyle = TextStyle(
            color = LocalPicchiColors.current.contentPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Start
        ),
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Send
        ),
        keyboardActions = KeyboardActions(
            onSend = {
                onSendClick()
            }
        ),
        singleLine = false,
        maxLines = Int.MAX_VALUE,
        minLines = 1,
        cursorBrush = SolidColor(LocalPicchiColors.current.contentPrimary),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The placeholder is drawn in the same Box before innerTextField, so the cursor
                // appears over it; it disappears as soon as one character is typed.
                if (currentText.isEmpty()) {
                    // Inside this branch showAnimatedLabel is already true, so the choice rests on
                    // whether the label is non-blank.
                    if (showAnimatedLabel && !currentLabel.isNullOrBlank()) {
                        val offset = animatableOffset?.value ?: 0f
                        // The gradient runs from x = offset - 500 to x = offset, mirrored beyond
                        // its ends: at offset -500 it spans -1000 to -500, at 1000 it spans 500 to
                        // 1000, so the colours slide across the text.
                        Text(
                            text = currentLabel.orEmpty(),
                            style = PicchiTypography.typography.bodyLarge.copy(
                                brush = Brush.linearGradient(
                                    colors = gradientColors.map { Color(it) },
                                    start = Offset(-500f + offset, 0f),
                                    end = Offset(-500f + offset + 500f, 100f),
                                    tileMode = TileMode.Mirror
                                )
                            )
                        )
                    } else {
                        // When the hint string changes, for example through useAltHint, the old
                        // text fades out while the new one fades in over 550 ms.
                        AnimatedContent(
                            targetState = currentHint,
                            transitionSpec = {
                                fadeIn(animationSpec = tween(550))
                                    .togetherWith(fadeOut(animationSpec = tween(550)))
                            },
                            label = "hint-animation"
                        ) { targetHint ->
                            Text(
                                text = targetHint,
                                style = PicchiTypography.typography.bodySmall
                                    .copy(color = LocalPicchiColors.current.contentSecondary),
                            )
                        }
                    }
                }
                // 实际的输入框内容
                innerTextField()
            }
        }
    )
}
