/*
 * Builds two helpers for a chat input: a text transform bound to one LocaleList, and a decoration
 * wrapper for a field whose state holds a TextFieldValue. The wrapper reads state.value during
 * composition, so typing the first character recomposes it and hides the hint, and clearing the
 * field shows it again.
 */
package androidx.compose.ui.text

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import style.PicchiThemeLocals

public object ChatField2Saver {
    /**
     * The returned lambda captures localeList, so each call yields a transform fixed to that
     * locale list.
     */
    public fun transformWithLocale(localeList: LocaleList): (String, Int, Int) -> Any? =
        { text, start, end -> c(localeList, text, start, end) }

    // Draws the hint text behind the input while the field is still empty.
    public fun placeholderDecoration(
        state: MutableState<TextFieldValue>
    ): @Composable (inner: @Composable () -> Unit) -> Unit = { inner ->
        Box(Modifier.padding(0.dp)) {
            // Only an empty string counts, so a single space already hides the hint.
            if (state.value.text.isEmpty()) {
                Text(
                    stringResource(2131953467),
                    color = PicchiThemeLocals.LocalColors.current.placeholder,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
            }
            // inner is placed after the hint in the same Box, so the field content draws above the
            // hint.
            inner()
        }
    }
}
