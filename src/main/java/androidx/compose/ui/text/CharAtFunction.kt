/*
 * Kind 0 passes a SaverScope and a PlatformParagraphStyle to Savers_androidKt.d. Other kinds
 * return text[p2] of a MatchedText, so p2 = 0 gives its first element.
 */
package androidx.compose.ui.text

import androidx.compose.runtime.saveable.SaverScope
import matching.MatchedText

class CharAtFunction(
    val kind: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> Savers_androidKt.d(p1 as SaverScope, p2 as PlatformParagraphStyle)
        else -> (p1 as MatchedText).text[p2 as Int]
    }
}
