/*
 * Wraps saving a LinkAnnotation.Clickable as a Function2 by forwarding the scope and annotation to
 * t, and adds a preset callback.
 */
package androidx.compose.ui.text

import androidx.compose.runtime.saveable.SaverScope
import agent.display.AgentPresetDisplay

public object SaverClickableFunction2 : Function2<SaverScope, LinkAnnotation.Clickable, Any?> {
    override fun invoke(s: SaverScope, c: LinkAnnotation.Clickable): Any? {
        return t(s, c)
    }

    // Callback that ignores both of its arguments.
    val noOpPresetCallback: (String, AgentPresetDisplay) -> Unit = { _, _ -> }
}
