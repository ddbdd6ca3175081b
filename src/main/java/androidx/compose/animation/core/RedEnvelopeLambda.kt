/*
 * Kind 0 passes a vector to j. Kind 1 returns a promotion entry's product_id. Kind 2 negates an
 * Int. Any other kind sends "lora_list" to a String callback.
 */
package androidx.compose.animation.core

import com.renvozo.library.talnenix.bean.ProductListsData

class RedEnvelopeLambda(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> j(p1 as AnimationVector1D)
            1 -> (p1 as ProductListsData.RedEnvelopePromotionInner).product_id
            // Turns 400 into -400; AnimatedContentPlacement uses this to move exiting content
            // upward.
            2 -> p1.let { value -> -(value as Int) }
            else -> {
                val emit = p1 as Function1<String, Unit>
                emit.invoke("lora_list")
                Unit
            }
        }
    }
}
