package album.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.album.dimens.AlbumListDimens
import app.album.mode.AlbumModel
import app.foundation.style.LocalPicchiColors
import coil3.compose.AsyncImage
import com.renvozo.picchi.foundation.ext.clickableNoRippleWithTag

/** One album of the list: cover, name and photo count; a tap chooses it. */
@Composable
fun AlbumRow(album: AlbumModel, onAlbumClick: () -> Unit) {
    val colors = LocalPicchiColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(AlbumListDimens.itemHeight)
            .clickableNoRippleWithTag("album_row_${album.id}", onAlbumClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = album.coverUri,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)).background(colors.backgroundSecondaryGray),
        )
        Column(modifier = Modifier.padding(start = 12.dp)) {
            Text(album.name, fontSize = 15.sp, color = colors.contentPrimary)
            Text(album.count.toString(), fontSize = 13.sp, color = colors.contentSecondary)
        }
    }
}
