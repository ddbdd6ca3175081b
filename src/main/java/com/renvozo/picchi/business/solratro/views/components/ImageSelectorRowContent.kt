/*
 * Fills an image-selector LazyRow with one fixed add entry followed by one ImageSelectorItem per
 * conversation. An instance captures the list, the selection and the callbacks, and the row
 * invokes it with its LazyListScope to declare the items. A selectedIndex of -1 highlights the add
 * entry instead of any conversation.
 */
package com.renvozo.picchi.business.solratro.views.components

import agent.display.ConversationDisplayState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.PicchiIcon
import app.foundation.style.PicchiThemeLocals
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.selectedBorder

/** ImageSelector 的 LazyRow 内容：首位为固定入口项，其后按会话 id 作 key 排列各条目。 */
internal class ImageSelectorRowContent(
    private val items: List<ConversationDisplayState>,
    private val selectedIndex: Int,
    private val tagPrefix: String,
    private val onClick: () -> Unit,
    private val onItemSelect: (Int, ConversationDisplayState) -> Unit,
    private val selectable: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The leading entry has no key and always calls onClick, whatever selectable is. It gets
        // the selected border exactly when selectedIndex is -1.
        scope.item {
            val colors = PicchiThemeLocals.LocalColors.current
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(colors.backgroundSecondary, RoundedCornerShape(8.dp))
                    .selectedBorder(selectedIndex == -1)
                    .testTag(tagPrefix + "_grid")
                    .debouncedClickable(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                PicchiIcon(
                    unicode = R.string.talnenix_font_icon_a_a_add01,
                    size = 24.sp,
                    tint = colors.textPrimary
                )
            }
        }

        // Indices here count from 0 within items and are not shifted by the leading entry, so the
        // first conversation gets index 0 even though it fills the row's second slot. Keys come
        // from conversation ids, so item state follows a conversation when the list reorders.
        scope.itemsIndexed(
            items = items,
            key = ImageSelectorItemKey()
        ) { index, item ->
            ImageSelectorItem(
                index = index,
                item = item,
                tagPrefix = tagPrefix,
                onItemSelect = onItemSelect,
                selectable = selectable,
                selectedIndex = selectedIndex
            )
        }
    }
}
