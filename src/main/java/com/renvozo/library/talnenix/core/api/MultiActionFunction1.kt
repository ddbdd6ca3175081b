/*
 * Wraps three actions behind one Function1, picked by the mode fixed at construction; each branch
 * casts its argument and throws ClassCastException when given the wrong kind.
 */
package com.renvozo.library.talnenix.core.api

class MultiActionFunction1(val mode: Int): Function1<Any, Any> {

    override fun invoke(value: Any): Any {
        when (mode) {
            0 -> {
                return BaseFormUrlEncodedRequest.formatAgencyEntry(value as Map.Entry<*, *>)
            }
            1 -> {
                value as String
                return Unit

            }
            else -> {
                value as Function1<String, Unit>
                // Passes a fixed string to the callback and returns Unit.
                value("live_photo_asset")
                return Unit
            }
        }
    }

}
