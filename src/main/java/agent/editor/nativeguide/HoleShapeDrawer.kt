/*
 * Paints a dimming overlay across the whole draw area and leaves one shape uncovered, as a
 * function object that takes a DrawScope. Every hole coordinate has offset subtracted, so
 * positions measured from the same origin as offset end up relative to this draw scope. shape
 * picks either a circle built from ovalCenter and ovalRadius or a fully rounded rectangle built
 * from holeRect grown by padding.
 */
package agent.editor.nativeguide

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideHoleShape
import kotlin.math.min

class HoleShapeDrawer(
    val shape: NativeGuideHoleShape,
    val holeRect: Rect,
    val offset: Offset,
    val padding: Float,
    val ovalCenter: Offset,
    val ovalRadius: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // 使用 Rect(Offset.Zero, size) 填满覆盖层，再叠加一个挖孔图形（Path 的 EvenOdd 填充规则），
        // 就能得到「除孔洞外的四周区域」。
        val screenPath = Path().apply {
            fillType = PathFillType.EvenOdd
            addRect(Rect(Offset.Zero, drawScope.size))
            when (shape) {
                // The circle branch ignores holeRect and padding. It cuts a circle of diameter 2 *
                // ovalRadius around ovalCenter.
                NativeGuideHoleShape.Circle -> addOval(
                    Rect(
                        left = ovalCenter.x - offset.x - ovalRadius,
                        top = ovalCenter.y - offset.y - ovalRadius,
                        right = ovalCenter.x - offset.x + ovalRadius,
                        bottom = ovalCenter.y - offset.y + ovalRadius,
                    )
                )

                NativeGuideHoleShape.Capsule -> {
                    val left = holeRect.left - offset.x
                    val top = holeRect.top - offset.y - padding
                    val right = holeRect.right - offset.x + padding
                    val bottom = holeRect.bottom - offset.y + padding
                    // Padding lands once on each side: the left side's is applied here and the
                    // other three above. Example: holeRect x 100..300 and y 50..90, with zero
                    // offset and padding 8, gives x 92..308 and y 42..98.
                    val rect = Rect(left - padding, top, right, bottom)
                    // 对称圆角 = 短边一半
                    val defaultCorner = min(
                        rect.right - rect.left, rect.bottom - rect.top
                    ) / 2f
                    // The radius is half the shorter side, 56 / 2 = 28 in the example, so the
                    // short ends become semicircles.
                    addRoundRect(RoundRect(rect, defaultCorner, defaultCorner))
                }
            }
        }
        // 再盖一层半透明黑，形成引导背景
        drawScope.drawPath(screenPath, Color.Black.copy(alpha = 0.6f))
    }
}
