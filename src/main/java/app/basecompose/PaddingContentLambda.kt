/*
 * Wraps a page body so that invoke forwards the scaffold's inner padding straight to it,
 * unchanged.
 */
package app.basecompose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

class PaddingContentLambda(private val content: @Composable (PaddingValues) -> Unit) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        content(innerPadding)
    }


}
