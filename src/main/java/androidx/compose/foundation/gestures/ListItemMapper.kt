/*
 * Variant 0 forwards its argument to AnchoredDraggableState.Companion.e; any other variant maps a
 * list of LoraItem2 to their value fields, keeping their order.
 */
package androidx.compose.foundation.gestures

import com.renvozo.picchi.business.main.lora.LoraItem2

/** Shared implementation of several mappers, chosen by [variant]. */
class ListItemMapper(@JvmField val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        if (this.variant == 0) {
            return AnchoredDraggableState.Companion.e(obj)
        }
        val iterable = obj as List<*>
        // Sized to the input, so a list of five items fills without regrowth.
        val arrayList = ArrayList<Any?>(iterable.size)
        val it = iterable.iterator()
        while (it.hasNext()) {
            arrayList.add((it.next() as LoraItem2).value)
        }
        return arrayList
    }
}
