/*
 * Kind 0 forwards to SaversKt.S. Kind 1 draws a gradient overlay. Kind 2 sets b on a j_2 to true.
 * Any other kind adds pieces to a k_2.c_2 builder.
 */
package androidx.compose.ui.text

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.navigation.j_2
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2
import com.renvozo.picchi.business.lora.view.LoraViewFunction

class DrawAndParseFunction(
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.S(p1)
        1 -> (p1 as DrawScope).run {
            // With no topLeft or size given, the rectangle fills the whole draw area. It shades
            // from black at 0.4 alpha at the top to transparent at the bottom.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Black.copy(alpha = 0.4f),
                        Color.Transparent
                    )
                )
            )
        }
        2 -> {
            (p1 as j_2).b = true
            Unit
        }
        else -> {
            // NavigationAndTimeFormatFunction passes DrawAndParseFunction(3) to l_2.a, so this
            // branch is the one it runs.
            val builder = p1 as k_2.c_2
            l_2.b(builder, ':')
            builder.i(Padding.ZERO)
            l_2.c(builder, "", LoraViewFunction(2))
            Unit
        }
    }
}
