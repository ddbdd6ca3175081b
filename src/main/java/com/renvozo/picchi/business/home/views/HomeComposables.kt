/*
 * Holds a composable lambda that shows HomeIntroCard with 16 dp vertical padding and no horizontal
 * padding.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private val introCardLambda: @Composable () -> Unit = {
    HomeIntroCard(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
    )
}
