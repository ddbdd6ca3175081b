/*
 * Renders one square album grid cell with rounded corners. It draws the photo, then a layer of tap
 * areas and a selection indicator that depends on the mode, then an optional dark dim.
 * PhotoGridItem works out selection, order and marked state from the ViewModel and the passed
 * AlbumUIState. It then hands them to one of three BoxScope content composables, chosen by the
 * album mode. Every tap goes to the ViewModel as a preview or a selection toggle, so the cell
 * holds no selection state of its own and redraws from whatever state it is given next.
 */
package app.album.photogrid

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.album.mode.AlbumMode
import app.album.mode.AlbumUIState
import app.album.mode.MediaItem
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.ext.clickableNoRippleWithTag
import app.foundation.style.IconFontRes
import app.sydavia.SydaViaImage
import com.renvozo.picchi.business.album.usecase.AlbumLoraUseCase
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * 相册网格中的单个照片单元格
 */
@Composable
fun PhotoGridItem(
    photo: MediaItem,
    index: Int,
    uiState: AlbumUIState,
    viewModel: AlbumViewModel,
    modifier: Modifier = Modifier,
    isSingleSelect: Boolean = false,
) {
    // The mode comes from the ViewModel's config rather than from uiState, and it also decides
    // which content composable is used below.
    val albumMode = viewModel.config.mode
    val isLoraMode = albumMode is AlbumMode.LoraAlbumMode

    // LoRA 模式由 ViewModel 判断是否选中，其他模式按已选列表判断
    val isSelected = if (isLoraMode) {
        // In LoRA mode the ViewModel alone decides selection; selectedPhotos is not consulted.
        viewModel.isLoraPhotoSelected(photo)
    } else {
        // Matched by id, so a different MediaItem instance with the same id still counts as
        // selected.
        uiState.selectedPhotos.any { it.id == photo.id }
    }

    // 非 LoRA 模式下的选择序号，未找到时为 null
    val selectionIndex = if (isSelected && !isLoraMode) {
        // Zero-based position in the ViewModel's current selection list; a -1 from indexOfFirst
        // becomes null. Example: selected ids [7, 3] with this photo's id 3 gives 1, which
        // SelectionIndicator shows as "2". It stays null in LoRA mode, where the order comes from
        // selectedGroups instead.
        viewModel.uiState.value.selectedPhotos
            .indexOfFirst { it.id == photo.id }
            .takeIf { it >= 0 }
    } else {
        null
    }

    // This parses as (LoRA mode and LoRA check false) or (visual check false), so a false
    // visual-check entry marks the photo in every mode. A missing entry (null) never marks it.
    val isMarked = isLoraMode && uiState.loraCheckProgressMap[photo.id] == false ||
        uiState.visualCheckProgressMap[photo.id] == false

    val overlayState = remember { mutableStateOf(false) }

    BoxWithConstraints(
        modifier = modifier.aspectRatio(1f).clip(RoundedCornerShape(4.dp)).testTag("album_photo_cell_$index")
    ) {
        // Tap targets are half the cell width; for example, a 120dp cell gets a 60dp corner
        // square.
        val buttonSize = maxWidth / 2
        // Drawn first, so every later child sits above the image.
        SydaViaImage(model = photo.uri, size = maxWidth, cornerRadius = 4.dp)
        when {
            // The isSingleSelect flag takes precedence over the configured mode, so when it is
            // true a LoRA or multi-select config still renders single-select controls.
            isSingleSelect || albumMode is AlbumMode.SingleAlbumMode -> SingleAlbumModeContent(photo, index, viewModel, buttonSize)
            albumMode is AlbumMode.LoraAlbumMode ->
                LoraAlbumModeContent(photo, index, isSelected, viewModel, buttonSize, uiState)
            else -> MultipleAlbumModeContent(photo, index, isSelected, selectionIndex, viewModel, buttonSize)
        }
        // Drawn last, so the 30% black dim also covers the selection indicator and the label text.
        if (isMarked || overlayState.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Black.copy(alpha = 0.3f))
            )
        }
    }
}

/**
 * A tap anywhere on the cell opens the preview. The top-right quarter is declared after the
 * full-cell box and so sits on top of it; tapping there toggles LoRA selection instead. A selected
 * photo also shows a centered pair label.
 */
@Composable
fun BoxScope.LoraAlbumModeContent(
    photo: MediaItem,
    index: Int,
    isSelected: Boolean,
    viewModel: AlbumViewModel,
    buttonSize: Dp,
    uiState: AlbumUIState,
) {
    // 1. 点击进入预览
    Box(
        modifier = Modifier.fillMaxSize().clickableNoRippleWithTag(
            key = "album_photo_cell_preview_${index}",
            onClick = { viewModel.navigateToPreview(index, false) }
        )
    )

    // 2. 右上角勾选按钮
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .size(buttonSize)
            .clickableNoRippleWithTag(
                key = "album_photo_cell_toggle_${index}",
                onClick = { viewModel.toggleLoraPhotoSelection(photo) }
            )
    )

    // 3. 勾选区域
    LoraSelectionIndicator(
        isSelected = isSelected,
        modifier = Modifier.align(Alignment.TopEnd).offset(x = (-8).dp, y = 8.dp)
    )

    // 4. 显示选择顺序文字，格式化为 baseNumber + person (A/B)
    if (isSelected) {
        // Needed for getString on the pair label resources.
        val context = LocalContext.current
        // Read from the ViewModel's current state, not from the uiState parameter.
        val selectedGroups = viewModel.uiState.value.selectedGroups

        // Null when there are no groups yet or no position is found; both cases fall through to
        // the defaults below.
        val position = selectedGroups?.let { AlbumLoraUseCase.findPhotoIndex(photo, it) }

        // Person A when assetToIsBefore has an entry for the photo and that entry is true. Without
        // an entry, the photo is person A when the second component of its position is 0. With no
        // position at all it is person B.
        val isPersonA = position?.let { (flatIndex, arrayIndex) ->
            uiState.assetToIsBefore[photo.id] ?: (arrayIndex == 0)
        } ?: false

        // One-based label number taken from the first component. Position (2, 0) with no map entry
        // gives 3 with the person A string; a null position gives 1 with the person B string.
        val baseNumber = (position?.first ?: 0) + 1
        val couple = if (isPersonA) {
            context.getString(R.string.string_lora_couple_person_a, baseNumber.toString())
        } else {
            context.getString(R.string.string_lora_couple_person_b, baseNumber.toString())
        }

        Box(
            modifier = Modifier.fillMaxSize().align(Alignment.Center),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = couple,
                color = PicchiTheme.colors.contentWhite.copy(alpha = 0.5f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}

/**
 * LoRA 相册模式的选择指示器
 */
@Composable
fun LoraSelectionIndicator(
    isSelected: Boolean,
    modifier: Modifier
) {
    // A 22dp circle with a 2dp white border and a soft shadow. When selected it is filled and
    // shows a check icon; otherwise it is transparent so the photo shows through.
    Box(
        modifier = modifier
            .size(22.dp)
            .shadow(
                elevation = 3.dp,
                shape = CircleShape,
                spotColor = Color.Black.copy(alpha = 0.25f)
            )
            .border(
                width = 2.dp,
                color = PicchiTheme.colors.contentWhite,
                shape = CircleShape
            )
            .background(
                color = if (isSelected) {
                    PicchiTheme.colors.backgroundPrimaryWhite
                } else {
                    Color.Transparent
                },
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        if (isSelected) {
            IconFontRes(
                resId = R.string.icon_arrows_check,
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * 多人/普通相册模式的覆盖层按钮
 */
@Composable
fun BoxScope.MultipleAlbumModeContent(
    photo: MediaItem,
    index: Int,
    isSelected: Boolean,
    selectionIndex: Int?,
    viewModel: AlbumViewModel,
    buttonSize: Dp,
) {
    // 1. 点击进入预览
    Box(
        modifier = Modifier.fillMaxSize().clickableNoRippleWithTag(
            key = "album_photo_cell_preview_${index}",
            onClick = { viewModel.navigateToPreview(index, false) }
        )
    )

    // 2. 右上角勾选按钮
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .size(buttonSize)
            .clickableNoRippleWithTag(
                key = "album_photo_cell_toggle_${index}",
                onClick = { viewModel.togglePhotoSelection(photo) }
            )
    )

    // 3. 勾选区域
    SelectionIndicator(
        isSelected = isSelected,
        selectionIndex = selectionIndex,
        modifier = Modifier.align(Alignment.TopEnd).offset(x = (-8).dp, y = 8.dp)
    )
}

/**
 * 多人/普通相册模式的选择指示器，选中时显示选择序号
 */
@Composable
fun SelectionIndicator(
    isSelected: Boolean,
    selectionIndex: Int?,
    modifier: Modifier
) {
    // Same circle as LoraSelectionIndicator, but it shows the selection order number instead of a
    // check.
    Box(
        modifier = modifier
            .size(22.dp)
            .shadow(
                elevation = 3.dp,
                shape = CircleShape,
                spotColor = Color.Black.copy(alpha = 0.25f)
            )
            .border(
                width = 2.dp,
                color = PicchiTheme.colors.contentWhite,
                shape = CircleShape
            )
            .background(
                color = if (isSelected) {
                    PicchiTheme.colors.backgroundPrimaryWhite
                } else {
                    Color.Transparent
                },
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // A selected photo whose index was not found renders as a filled circle with no number.
        if (isSelected && selectionIndex != null) {
            // Converts the zero-based index to a one-based count.
            Text(
                text = (selectionIndex + 1).toString(),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * 单张相册模式的覆盖层按钮
 */
@Composable
fun BoxScope.SingleAlbumModeContent(
    photo: MediaItem,
    index: Int,
    viewModel: AlbumViewModel,
    buttonSize: Dp,
) {
    // 1. 整张图片点击确认选择
    Box(
        modifier = Modifier.fillMaxSize().clickableNoRippleWithTag(
            key = "album_photo_cell_select_${index}",
            onClick = { viewModel.togglePhotoSelection(photo) }
        )
    )

    // 2. 左下角预览按钮
    Box(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .size(buttonSize)
            .clickableNoRippleWithTag(
                key = "album_photo_cell_preview_${index}",
                onClick = { viewModel.navigateToPreview(index, false) }
            )
    )

    // 3. 预览按钮图标
    Box(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .offset(x = 6.dp, y = (-6).dp)
            .size(24.dp)
            .background(
                color = Color.Black.copy(alpha = 0.3f),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // Icon for the bottom-left preview area: a 24dp circle of 30% black, inset 6dp from both
        // edges, lying inside the buttonSize preview tap square. Single mode has no selection
        // indicator; the whole cell toggles selection through togglePhotoSelection.
        IconFontRes(
            resId = R.string.icon_arrows_expose,
            color = PicchiTheme.colors.contentWhite,
            fontSize = 16.sp
        )
    }
}
