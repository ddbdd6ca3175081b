/*
 * Builds the grid's items: one cell per selected photo, keyed by photo id, followed by an optional
 * full-row spacer. LivePhotoGrid remembers an instance and passes it to LazyVerticalGrid as its
 * content.
 */
package album.photogrid

import album.model.AlbumSelectionInfo
import album.model.AlbumUiState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * 照片网格列表内容定义。
 *
 * 实例字段：
 * - [selection] 选中信息（含照片列表）
 * - [viewModel] 相册 ViewModel
 * - [uiState] 当前 UI 状态
 */
internal class PhotoGridContent(
    private val selection: AlbumSelectionInfo,
    private val viewModel: AlbumViewModel,
    private val uiState: AlbumUiState
) : LazyGridScope.() -> Unit {

    /**
     * The key, content-type and content callbacks all index the same selection.items, so they
     * agree on every index. Lazy-grid keys must be unique, so two photos with the same id would
     * make Compose throw.
     */
    override fun invoke(gridScope: LazyGridScope) = with(gridScope) {
        // 照片项
        items(
            count = selection.items.size,
            key = IndexedItemLambda(ItemKeyFunction(), selection.items),
            contentType = ItemKeyLookup(selection.items),
            itemContent = IndexedItemContent(selection.items, uiState, viewModel)
        )
        // Live Photo 模式底部占位
        if (viewModel.hasSelectableContent()) {
            // Added after the last photo only when hasSelectableContent() returns true.
            item(
                span = GridItemSpanLambda(),
                content = LivePhotoSpacerLambda(viewModel)
            )
        }
    }
}
