/*
 * Draws a single-line text field for a lazy list item that reads and writes one shared
 * MutableState<String>. Whoever holds valueState sees each edit at once, and a value set elsewhere
 * shows in the field on the next recomposition.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ConfigTextFieldLambda(
    val valueState: MutableState<String>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading valueState.value during composition subscribes this item to the state. A write
        // from onValueChange then triggers recomposition with the new text, which keeps the field
        // from lagging behind the typed input.
        val value = valueState.value

        TextField(
            value = value,
            onValueChange = {
                valueState.value = it
            },
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            placeholder =
            ComposableSingletons2.lambda7,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.outlineVariant,
                unfocusedContainerColor = MaterialTheme.colorScheme.outlineVariant,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
    }
}
