/*
 * Draws a makeup look's card body as stacked layers in one box: a top-to-bottom gradient from the
 * theme's secondary gray to white, then a cropped remote cover when the look has one, then an
 * optional badge picked from the look's inspiration source. The layers are exposed as a BoxScope
 * extension, so they can only be called from a box-scoped slot, as MakeupCell does. Every badge
 * variant uses the same 4 dp inset and 10 dp height, so badges line up whatever their source.
 */
package effectlist.cells

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import com.renvozo.picchi.foundation.style.PicchiTheme
import coil3.compose.AsyncImage
import weldarex.AgentMakeupLookDisplay
import weldarex.CoverImage
import weldarex.InspirationSource
import pridalin.MakeupBoundedRemoteImage

class MakeupCellContent(private val item: AgentMakeupLookDisplay) {
    @Composable
    fun BoxScope.Content() {
        val colors = PicchiTheme.colors
        // Children of a Box paint in declaration order, so the gradient is the bottom layer and
        // the cover and badge paint over it.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(listOf(colors.backgroundSecondaryGray, Color.White)),
                    ),
            )
            // The cover's type decides whether anything is drawn over the gradient.
            when (val cover = item.cover) {
                is CoverImage.Remote -> {
                    // Crop fills the whole card and trims any overflow, so a cover whose aspect
                    // ratio differs from the card shows no empty bands.
                    MakeupBoundedRemoteImage(
                        url = cover.url,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                // A placeholder cover draws nothing, so the gradient alone fills the card.
                CoverImage.Placeholder -> Unit
            }
            // 角标绘制在封面之上的左上角。
            when (val badge = item.badge) {
                is InspirationSource.Commerce -> AsyncImage(
                    model = badge.url,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 4.dp, top = 4.dp)
                        .height(10.dp),
                    contentScale = ContentScale.Fit,
                )

                // The new and hot badges use bundled drawables, so they need no network load.
                InspirationSource.LocalNew -> Image(
                    painter = painterResource(R.drawable.agent_lookbook_badge_new),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 4.dp, top = 4.dp)
                        .height(10.dp),
                    contentScale = ContentScale.Fit,
                )

                InspirationSource.LocalHot -> Image(
                    painter = painterResource(R.drawable.agent_lookbook_badge_hot),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 4.dp, top = 4.dp)
                        .height(10.dp),
                    contentScale = ContentScale.Fit,
                )

                // A look with no inspiration source shows no badge.
                InspirationSource.None -> Unit
            }
        }
    }
}
