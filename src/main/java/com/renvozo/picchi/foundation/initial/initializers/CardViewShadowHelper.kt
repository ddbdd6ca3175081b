/*
 * Applies a corner radius to a CardView's background state and recomputes the card's padding from
 * it. getCardState reaches that state through the delegate, and setCardRadius updates the state
 * and then derives the padding.
 */
package com.renvozo.picchi.foundation.initial.initializers

import androidx.cardview.widget.CardView
import kotlin.math.ceil

class CardViewShadowHelper {

    companion object {
        fun getCardState(cardDelegate: k.a_2): k.b_2 =
            (cardDelegate as CardView.a).a as k.b_2
    }

    fun setCardRadius(cardDelegate: k.a_2, radius: Float) {
        val cardDrawable = getCardState(cardDelegate)
        val cardView = cardDelegate as CardView.a
        val useCompatPadding = cardView.`this$0`.useCompatPadding
        val preventCornerOverlap = cardView.`this$0`.preventCornerOverlap
        // Radius and both flags are written only when at least one differs, so repeated calls with
        // equal values skip b(null) and invalidateSelf.
        if (radius != cardDrawable.e || cardDrawable.f != useCompatPadding ||
            cardDrawable.g != preventCornerOverlap
        ) {
            cardDrawable.e = radius
            cardDrawable.f = useCompatPadding
            cardDrawable.g = preventCornerOverlap
            cardDrawable.b(null)
            cardDrawable.invalidateSelf()
        }

        // Without compat padding, all four padding values are reset to zero.
        if (!cardView.`this$0`.useCompatPadding) {
            cardView.a(0, 0, 0, 0)
            return
        }

        val cornerRadius = getCardState(cardDelegate).e
        val padding = getCardState(cardDelegate).a
        // Both results are rounded up, so 4.2 becomes 5; the first goes to the first and third
        // arguments, the second to the other two.
        val vPadding =
            ceil(
                k.c_2.a(
                    cornerRadius,
                    padding,
                    cardView.`this$0`.preventCornerOverlap
                )
            ).toInt()
        val hPadding =
            ceil(
                k.c_2.b(
                    cornerRadius,
                    padding,
                    cardView.`this$0`.preventCornerOverlap
                )
            ).toInt()

        cardView.a(vPadding, hPadding, vPadding, hPadding)
    }
}
