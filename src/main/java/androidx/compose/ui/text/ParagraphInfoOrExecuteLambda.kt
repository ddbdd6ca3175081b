/*
 * Calls bind with index 0 and null on the given SqlStatement; mapParagraphInfo delegates to a.
 */
package androidx.compose.ui.text

import sql.SqlStatement

object ItemIndexOrModifier : Function1<SqlStatement, Unit> {
    val mapParagraphInfo: (ParagraphInfo) -> Any? = { info -> a(info) }

    override fun invoke(s: SqlStatement) {
        s.bind(0, null)
    }
}
