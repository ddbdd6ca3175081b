/*
 * Publishes the module-internal SwitchAlertButtonText label lambda through a public object.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SwitchAlertLambdas {
    val switchAlertButtonTextLambda: @Composable RowScope.() -> Unit = SwitchAlertButtonText
}
