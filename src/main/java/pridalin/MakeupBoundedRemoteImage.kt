/*
 * A composable that waits until its box has been measured, then loads a remote image with Coil at
 * exactly that size. The measured size is held in state. When the size changes, the request is
 * rebuilt and the image recomposes at the new size.
 */
package pridalin

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

@Composable
fun MakeupBoundedRemoteImage(
    url: String,
    contentDescription: String?,
    contentScale: ContentScale,
    modifier: Modifier
) {
    val ctx = LocalContext.current
    val slot = remember { mutableStateOf(IntSize.Zero) }
    val req = remember(ctx, url, slot.value) {
        // A blank URL or a zero-sized slot gives no request, so nothing loads before the first
        // measurement; a 300x200 box requests a 300x200 image.
        if (url.isBlank() || slot.value.width <= 0 || slot.value.height <= 0) null
        else ImageRequest.Builder(ctx)
            .data(url)
            .size(slot.value.width, slot.value.height)
            .build()
    }
    // onSizeChanged writes the measured size into slot, which changes the remember key above and
    // rebuilds the request.
    Box(
        modifier = modifier.onSizeChanged { slot.value = it },
        contentAlignment = Alignment.TopStart
    ) {
        if (req != null) {
            AsyncImage(
                model = req,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
            )
        }
    }
}
