/*
 * Serves as one untyped callback that, depending on arity, either passes a fixed name to a String
 * consumer or turns on test-tag resource ids for a Compose semantics receiver.
 */
package com.renvozo.picchi.foundation.db

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

// 0 notifies the message_visual_detection table; any other value exposes test tags as resource ids.
public class EmitOrSemanticsFunction(
    public val arity: Int,
) : Function1<Any?, Unit> {
    @OptIn(ExperimentalComposeUiApi::class)
    public override operator fun invoke(p1: Any?) {
        // Each branch casts p1 without checking it first, so an argument that does not match the
        // arity fails at run time.
        when (arity) {
            0 -> {
                val emit: Function1<String, Unit> = p1 as Function1<String, Unit>
                emit("message_visual_detection")
            }
            else -> {
                val receiver: SemanticsPropertyReceiver = p1 as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
            }
        }
    }
}
