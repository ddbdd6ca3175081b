/*
 * Supplies the login screen's content, giving LoginScreen an action that finishes the hosting
 * LoginActivity; the inner padding is ignored.
 */
package app.login.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.login.LoginActivity

class LoginContentLambda(private val activity: LoginActivity) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        val onAction = remember(activity) { { activity.finish() } }
        LoginScreen(onAction)
    }
}
