/*
 * Shows a black, full-screen horizontal photo pager with a top bar and a bottom bar laid over it.
 * Its pages come from one of three sources: the preview's own list, the multi-select selection, or
 * the view model's paged photo flow. Two remembered lambdas, getItemAt and getItemCount, pick the
 * source in the same order. They are shared with the pager, its page keys, the page content and
 * the bottom bar. The photo on the current page is reported to the view model when its id changes.
 * Fullscreen is read from a per-id map that is passed to every page.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import model.PhotoItem

@Composable
@Suppress("FunctionName")
fun PhotoPreviewPage(
    viewModel: AlbumViewModel,
    previewData: AlbumPreviewItemList,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val uiState by viewModel.uiStateReadOnly.collectAsState()
    // A null selection becomes an empty list, so a multi-select preview with no selection has zero
    // pages.
    val selectList = uiState.selection?.items ?: emptyList()

    // 是否使用预览数据自带的列表
    val usePreviewItems = previewData.usePreviewItems

    // 1.初始化分页数据
    // 2. 根据不同场景动态决定 Flow 源
    val flowSource = remember(usePreviewItems, uiState.isMultiSelectPreview, viewModel) {
        // --- 预览列表或多选模式：使用空的分页数据 ---
        if (usePreviewItems || uiState.isMultiSelectPreview) {
            // The empty paging flow keeps photos valid to collect, but it is never read here:
            // getItemAt and getItemCount check the preview list and the selection first.
            flowOf(PagingData.from(emptyList<PhotoItem>()))
        } else {
            // 其他场景：使用 ViewModel 的分页数据流
            viewModel.photosFlow
        }
    }
    // photos is a remember key of both lambdas, so they are rebuilt when a new flow source is
    // collected.
    val photos = flowSource.collectAsLazyPagingItems()

    // 3. 动态决定如何获取第 index 位置的 PhotoItem
    val getItemAt = remember(usePreviewItems, previewData.items, uiState.isMultiSelectPreview, selectList, photos) {
        { index: Int ->
            when {
                // 预览列表模式：从预览数据的列表读取
                usePreviewItems -> previewData.items.getOrNull(index)
                // Preview items win over multi-select when both flags are set; getItemCount keeps
                // the same order so a count always matches the list it indexes.
                uiState.isMultiSelectPreview -> selectList.getOrNull(index)
                else -> photos.peek(index) // 其他场景：从 Paging 数据读取
            }
        }
    }

    // 4. 动态决定获取有效数量
    val getItemCount = remember(usePreviewItems, previewData.items, uiState.isMultiSelectPreview, selectList, photos) {
        {
            when {
                // 预览列表模式：读取预览数据列表的数量
                usePreviewItems -> previewData.items.size

                // 多选模式：读取多选 item 数量
                uiState.isMultiSelectPreview -> selectList.size

                // 其他场景：从Paging数据集合读取
                else -> photos.itemCount
            }
        }
    }

    // 5. 初始化页面索引
    val initialPageIndex = previewData.initialIndex.coerceIn(0, (getItemCount() - 1).coerceAtLeast(0))

    // 6. 记住 Pager 的页数提供函数
    val pageCount = remember(getItemCount) {
        { getItemCount() }
    }

    // 7. Pager 初始化
    val pagerState = rememberPagerState(
        initialPage = initialPageIndex,
        pageCount = pageCount
    )
    // 7.1 数据尚未加载时，加载完成后再跳到初始页
    LaunchedEffect(pagerState) {
        // This only runs when the source is empty at first composition, where initialPageIndex was
        // forced to 0. For example, an initialIndex of 7 with 5 items loaded later scrolls to page
        // 4.
        if (getItemCount() == 0) {
            // snapshotFlow re-reads the count whenever the state it reads changes; first suspends
            // until it is positive. If the count never rises, the effect stays suspended.
            val count = snapshotFlow { getItemCount() }.first { it > 0 }
            // The scroll uses the count at that moment, and later loads do not move the pager
            // again.
            pagerState.scrollToPage(previewData.initialIndex.coerceIn(0, count - 1))
        }
    }

    // 8. 进入目标界面后回收应用内通知
    LaunchedEffect(usePreviewItems, previewData.items, configuration) {
        // The keys make this run again on each configuration change, such as rotation, and when
        // the preview items change.
        NotificationHelper.clearAll(context)
    }
    // 9. 页面UI状态管理
    val uiStateMap = remember { mutableStateMapOf<Long, Boolean>() }

    // 10. 根据当前页确定展示照片项
    val currentPhoto = remember(
        pagerState.currentPage,
        photos.itemCount,
        usePreviewItems,
        previewData.items,
        uiState.isMultiSelectPreview,
        selectList
    ) {
        // photos.itemCount is a key so that a page whose paged item arrives later gives a photo
        // instead of null; peek reads without asking Paging to load.
        getItemAt(pagerState.currentPage)
    }
    // 11. 当前展示照片项变化时通知 ViewModel
    LaunchedEffect(currentPhoto?.id) {
        // Keying on the id stops repeat calls when recomposition yields the same photo; a null
        // photo is reported once.
        viewModel.onPreviewItemChanged(currentPhoto)
    }
    // 12. 全屏模式
    val isFullscreen = currentPhoto != null && uiStateMap[currentPhoto.id] == true

    // 13. 画面展示分步骤：预览内容页、顶部工具所、 底部工具栏
    Box(modifier = modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.TopStart) {
        // 13.1 预览内容
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1,
            key = { index -> getItemAt(index)?.id ?: index },
            pageContent = { page ->
                PhotoPreviewPageContent(
                    page = page,
                    getItemAt = getItemAt,
                    viewModel = viewModel,
                    pagerState = pagerState,
                    uiState = uiState,
                    uiStateMap = uiStateMap,
                )
            }
        )
        // 13.2 顶部工具条
        PhotoPreviewTopBar(
            viewModel = viewModel,
            currentItem = currentPhoto,
            isFullscreen = isFullscreen,
            modifier = Modifier.align(Alignment.TopStart).fillMaxWidth()
        )
        // 13.3 底部工具栏
        PhotoPreviewBottomBar(
            viewModel = viewModel,
            getItemAt = getItemAt,
            getItemCount = getItemCount,
            pagerState = pagerState,
            currentItem = currentPhoto,
            isFullscreen = isFullscreen,
            modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
        )
    }
}
