package navigation

import android.content.Context
import androidx.navigation.NavHostController

/**
 * Nav controller of the overlay host in which full-screen editors (the manual editor, auto enhance,
 * login, ...) are laid over the main screen. Callers navigate and pop as on any NavHostController;
 * close() leaves the overlay by popping every entry.
 */
open class OverlayNavController(context: Context) : NavHostController(context) {
    fun close() {
        while (popBackStack()) Unit
    }
}
