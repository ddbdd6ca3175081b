/*
 * Kind 0 forwards to SaversKt.y, and kind 1 returns ExitTransition.None. Kind 2 throws. Any other
 * kind sets optionFlag on a JsonOptions and returns Unit.
 */
package androidx.compose.ui.text

import androidx.compose.animation.ExitTransition
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import json.JsonOptions

class JsonConfigFunction(
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Building from ProjectV2Queries selects kind 2.
     */
    constructor(
        queries: ProjectV2Queries
    ) : this(2)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.y(p1)
        1 -> ExitTransition.None
        // The statement binder always fails.
        2 -> throw NullPointerException()
        else -> {
            (p1 as JsonOptions).optionFlag = true
            Unit
        }
    }
}
