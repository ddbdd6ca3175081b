/*
 * A lazy list item that wraps ConfigDebugContentLambda in a Surface with 12 dp rounded corners. It
 * passes the coroutine scope and the four states through unchanged, then adds 24 dp of space below
 * the card.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.K_2

class SurfaceItemLambda(
    val coroutineScope: K_2,
    val stateFirst: MutableState<Any>,
    val stateSecond: MutableState<Any>,
    val stateThird: MutableState<Any>,
    val stateFourth: MutableState<Any>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Surface(
            shape = RoundedCornerShape(12.dp),
        ) {
            // A new ConfigDebugContentLambda is built on each composition of this item. It
            // receives the same MutableState objects rather than copies, so it shares them with
            // whoever created this item.
            ConfigDebugContentLambda(
                coroutineScope,
                stateFirst,
                stateSecond,
                stateThird,
                stateFourth,
            ).invoke()
        }

        // The Spacer sits outside the Surface, so the gap falls below the card and not inside it.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
