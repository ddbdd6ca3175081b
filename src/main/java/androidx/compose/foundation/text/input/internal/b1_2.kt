/*
 * Handles one argument in one of three ways chosen by a: a key command helper, a Boolean state
 * update, or binding a row id into a statement.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.foundation.text.KeyCommand
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.business.solratro.views.history.HistoryView
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.db.PhotoQueries
import sql.SqlStatement

// Several lambdas merged into one class; a selects the body, b is the captured value.
class b1_2(@JvmField val b: Any?, @JvmField val a: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (a) {
            0 -> TextFieldDecoratorModifierNode.A(b as TextFieldDecoratorModifierNode, value as KeyCommand)
            1 -> {
                (b as MutableState<Boolean>).value = BuildConfig.HIDE_WATERMARK_SWITCH || SettingsRepo.isWatermarkHidden()
                // Kind 1 ignores its argument.
                HistoryView.NoopDisposeEffect()
            }
            else -> {
                (value as SqlStatement).bindString(0, (b as PhotoQueries.Row).id)
                Unit
            }
        }
    }
}
