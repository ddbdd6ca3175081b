/*
 * InputSectionToolbarContent wraps a ToolbarSection so that an instance can serve as
 * AnimatedVisibility content. Its invoke operator lets the object be called like a content lambda.
 * Every field is a val fixed when the object is built. Changed toolbar state or expansion
 * therefore needs a new instance, and each call forwards the same values to ToolbarSection.
 */
package app.compose

import agent.display.ToolbarState
import solratro.inputsection.toolbar.ToolbarSection
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.animation.SectionAnimationDefaults

/**
 * 输入区工具栏内容，作为 AnimatedVisibility 的内容 lambda。
 */
class InputSectionToolbarContent(
    val toolbarState: ToolbarState,
    val onImageClick: () -> Unit,
    val onTemplateClick: () -> Unit,
    val onCameraClick: () -> Unit,
    val onVoiceClick: () -> Unit,
    val onFileClick: () -> Unit,
    val onLinkClick: () -> Unit,
    val onSearchClick: () -> Unit,
    val isToolbarEnabled: Boolean,
    val onMoreClick: () -> Unit,
    val onStopClick: () -> Unit,
    val isExpanded: Boolean,
    val onStateChange: (ToolbarSectionState) -> Unit,
    val onHeightChange: (Dp) -> Unit
) {
    /**
     * As a member extension operator, invoke can only be called where an AnimatedVisibilityScope
     * is the receiver. The body does not use that scope itself.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Only the modifier is added here, full width with 16dp horizontal padding. toolbarState
        // is passed as state and isToolbarEnabled as isEnabled. onStateChange and onHeightChange
        // carry the section's state and measured height back to whoever built this object.
        ToolbarSection(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SectionAnimationDefaults.dp16Padding),
            state = toolbarState,
            onImageClick = onImageClick,
            onTemplateClick = onTemplateClick,
            onCameraClick = onCameraClick,
            onVoiceClick = onVoiceClick,
            onFileClick = onFileClick,
            onLinkClick = onLinkClick,
            onSearchClick = onSearchClick,
            isEnabled = isToolbarEnabled,
            onMoreClick = onMoreClick,
            onStopClick = onStopClick,
            isExpanded = isExpanded,
            onStateChange = onStateChange,
            onHeightChange = onHeightChange
        )
    }
}
