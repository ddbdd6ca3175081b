/*
 * Composable content for a row slot that, like its sibling, draws one Text with an empty string.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class EmptyTextButtonLambda2 {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("")
    }
}
