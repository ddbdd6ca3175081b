package app.album.dimens

import androidx.compose.ui.unit.dp

/** Sizes of the album page's top bar and of its album list. */
object AlbumListDimens {
    val topBarHeight = 44.dp
    /** The list opens below the top bar. */
    val topSpacerHeight = topBarHeight
    val itemHeight = 72.dp
    val minListHeight = itemHeight
}
