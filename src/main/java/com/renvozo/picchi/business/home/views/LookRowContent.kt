package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import agent.display.CreatorDnaItem
import app.home.state.HomeCreatorDnaImageDisplay
import app.wiring.GridSpanProvider

/**
 * Class：主页推荐 Creator DNA 横向列表 LazyList 内容准备。
 *
 * Function：批量注册已选横向 Creator DNA 列表的 LazyList item。
 *
 * @param looks 横向 Creator DNA item 列表。
 * @param selectedLook 当前超覆盖层选中的图片展示状态。
 * @param previewState 当前全局预览状态。
 */
class LookRowContent(
    private val looks: List<CreatorDnaItem>,
    private val selectedLook: MutableState<HomeCreatorDnaImageDisplay?>,
    private val previewState: State<HomeCreatorDnaImageDisplay?>,
) : Function1<LazyListScope, Unit> {
    /**
     * One item is registered per look, and an empty list registers none. Key and content type are
     * derived from looks by index. LazyList requires the keys to be unique.
     */
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = looks.size,
            key = ListItemKeyFunction(GridSpanProvider(2), looks),
            contentType = ListItemContentTypeFunction(looks),
            itemContent = SupplementTabItem(looks, selectedLook, previewState)
        )
    }
}
