/*
 * Builds a home-page input bar that only looks editable. It picks the placeholder and label text
 * from the prompt and the recommendations. It draws a white card with rounded top corners holding
 * a gray rounded field, then lays a clickable overlay on top of the card. Nothing typed is kept,
 * because the field's text is fixed empty and its callbacks do nothing.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.views.components.AgentTextField
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Bottom input area of the home page. The text field is display-only; a transparent
 * box over the whole section forwards taps to [onInputTap].
 */
@Composable
fun HomeInputSection(
    modifier: Modifier,
    prompt: String?,
    recommendedPrompts: List<String>,
    onInputTap: () -> Unit
) {
    val placeholderText = stringResource(R.string.home_chat_placeholder)
    // A null or blank prompt falls back to the string resource. For example, prompt "  " shows the
    // placeholder, while prompt "cat" shows "cat".
    val shownPlaceholder = when {
        !prompt.isNullOrBlank() -> prompt
        else -> placeholderText
    }
    // Without recommendations nothing is suggested; otherwise a non-blank prompt wins over the list.
    val shownRecommendedPrompt = when {
        // Examples: with recommendations ["", "draw a cat"] and a null prompt, the label is "draw
        // a cat". With prompt "hi", the label is "hi". If every recommendation is blank, the label
        // is null.
        recommendedPrompts.isEmpty() -> null
        !prompt.isNullOrBlank() -> prompt
        else -> recommendedPrompts.firstOrNull { it.isNotBlank() }
    }

    // Children of a Box draw in order, so the overlay declared last sits above the Column and
    // receives the taps.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = PicchiTheme.colors.contentWhite,
                    shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                )
                .padding(horizontal = 16.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(androidx.compose.ui.Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(PicchiTheme.colors.backgroundSecondaryGray, RoundedCornerShape(12.dp))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // inputText is always "" and both callbacks are no-ops, so edits and sends are
                // dropped whatever the field does.
                AgentTextField(
                    inputText = "",
                    emptyPlaceholderDisplay = shownPlaceholder,
                    label = shownRecommendedPrompt,
                    sendEnabled = false,
                    onInputTextChange = {},
                    onSendClick = {},
                    enabled = true,
                )
            }
            Spacer(androidx.compose.ui.Modifier.height(16.dp))
        }

        // matchParentSize sizes the overlay to the Box only after the Column is measured. The
        // overlay therefore covers the whole section, padding included, without changing the Box's
        // size. The testTag lets UI tests find this tap target.
        Box(
            Modifier
                .matchParentSize()
                .testTag("home_input")
                .debouncedClickable(onInputTap, false)
        )
    }
}
