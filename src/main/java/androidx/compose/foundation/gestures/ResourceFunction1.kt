/*
 * Function chosen by variant: 0 forwards to AnchoredDraggableState.Companion.c, 1 invokes the
 * argument as a function with preset_card and returns Unit, and others yield a ResourceCategory's
 * standard resources as a sequence.
 */
package androidx.compose.foundation.gestures

import com.renvozo.picchi.business.main.resource.ResourceCategory

/** Shared implementation of several functions, chosen by [variant]. */
class ResourceFunction1(@JvmField val variant: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        val i = this.variant
        if (i == 0) {
            return AnchoredDraggableState.Companion.c(obj)
        }
        if (i != 1) {
            return ((obj as ResourceCategory).standardResources as Iterable<*>).asSequence()
        }
        (obj as Function1<Any?, Any?>).invoke("preset_card")
        return Unit
    }
}
