/*
 * Bottom spacer that reserves room under the photos, with a height chosen from the selection mode
 * the view model holds when it is composed.
 */
package album.photogrid

import album.model.BottomSelectionMode
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

/**
 * Live Photo 模式底部预留空间。
 */
internal class LivePhotoSpacerLambda(
    private val viewModel: AlbumViewModel
) : @Composable LazyGridItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope) = with(scope) {
        // In LivePhoto mode the spacer is 180 dp tall; in every other mode it is 140 dp.
        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier.height(
                if (viewModel.config.mode is BottomSelectionMode.LivePhoto) 180.dp else 140.dp
            )
        )
    }
}
