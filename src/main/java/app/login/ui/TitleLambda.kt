package app.login.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The kind value is stored at construction; the composable overload below always draws the same
 * title.
 */
internal class TitleLambda(private val kind: Int) {
    @Composable
    operator fun invoke() {
        Text("MTAccount 账号登录")
    }

    // Character lookup, used by the variant created with a non-zero kind.
    operator fun invoke(s: CharSequence, index: Int): Char = s[index]
}
