package androidx.compose.foundation.text.input.internal

import app.home.state.HomeSceneDisplay

// Several lambdas merged into one class; a selects the body.
class G0_2(@JvmField val a: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (a) {
            0 -> LegacyTextInputMethodRequest.c(value as List<*>)
            1 -> (value as HomeSceneDisplay).id
            else -> {
                (value as Function1<Any?, Any?>).invoke("message_visual_detection")
                // Returns Unit so that every case gives a value for the Any? result.
                Unit
            }
        }
    }
}
