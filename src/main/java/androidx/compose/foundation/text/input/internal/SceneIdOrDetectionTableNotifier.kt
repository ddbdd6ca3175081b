package androidx.compose.foundation.text.input.internal

import app.home.state.HomeSceneDisplay

// Several lambdas merged into one class; kind selects the body.
class SceneIdOrDetectionTableNotifier(@JvmField val kind: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            1 -> (value as HomeSceneDisplay).id
            else -> {
                (value as Function1<Any?, Any?>).invoke("message_visual_detection")
                // Returns Unit so that every case gives a value for the Any? result.
                Unit
            }
        }
    }
}
