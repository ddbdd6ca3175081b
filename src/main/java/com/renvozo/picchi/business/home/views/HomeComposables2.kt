package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.A_2

/**
 * Holds three composable lambdas, built once when the object is first used. Each one wraps its own
 * block under a fixed key with tracking off.
 */
object HomeComposables2 {
    /**
     * The Compose runtime uses the key to identify this group, so each key must stay stable and
     * different from the others.
     */
    val inputSectionLambda: ComposableLambda = composableLambdaInstance(
        key = 1149852378,
        tracked = false,
        block = NotificationButtonTextContent(),
    )

    val bottomSheetLambda: ComposableLambda = composableLambdaInstance(
        key = 911197912,
        tracked = false,
        block = LoraNotificationPreview(),
    )

    val itemLambda: ComposableLambda = composableLambdaInstance(
        key = -1193966799,
        tracked = false,
        block = A_2(1),
    )
}
