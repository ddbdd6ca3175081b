package app.album.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.album.mode.AlbumMode
import app.album.mode.AlbumUIState
import app.album.topbar.SwitchButton
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.ext.clickableNoRippleWithTag
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Album page top bar: close (cancels the selection), the current album's name (opens the album
 * list) and, outside LoRA mode, the all/portrait switch.
 */
@Composable
fun AlbumScreenContent(viewModel: AlbumViewModel, uiState: AlbumUIState, modifier: Modifier?) {
    Row(
        modifier = (modifier ?: Modifier).fillMaxWidth().height(52.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconFontRes(
            resId = R.string.picchi_icon_close,
            modifier = Modifier.clickableNoRippleWithTag("album_top_bar_close") { viewModel.cancelSelection() },
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 24.sp,
        )
        Text(
            text = uiState.selectedAlbum?.name ?: stringResource(R.string.album_all_photos_title),
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp)
                .clickableNoRippleWithTag("album_top_bar_title") { viewModel.toggleAlbumList() },
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (viewModel.config.mode !is AlbumMode.LoraAlbumMode) {
            SwitchButton(
                checked = uiState.isPortraitMode,
                leftTitle = stringResource(R.string.album_filter_all),
                rightTitle = stringResource(R.string.album_filter_portrait),
                onToggle = { viewModel.togglePortraitMode() },
            )
        }
    }
}
