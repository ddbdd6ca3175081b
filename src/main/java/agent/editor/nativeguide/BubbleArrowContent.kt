/*
 * Shows a 16×5 dp decorative tip image, inset 28 dp from the start edge, whose direction depends
 * on isFlipped.
 */
package agent.editor.nativeguide

import com.renvozo.picchi.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class BubbleArrowContent(
    private val isFlipped: Boolean,
) {

    @Composable
    @JvmName(name = "invoke")
    @Suppress(names = ["NAME_SHADOWING", "UNCHECKED_CAST"])
    operator fun invoke() {
        // When isFlipped is false the image is turned 180 degrees, and when it is true it is drawn
        // as the resource is. The null contentDescription keeps it out of accessibility services.
        Image(
            painter = painterResource(id = R.drawable.bubble_nature_tips),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 28.dp)
                .then(other = if (!isFlipped) Modifier.rotate(degrees = 180f) else Modifier)
                .size(width = 16.dp, height = 5.dp)
        )
    }
}
