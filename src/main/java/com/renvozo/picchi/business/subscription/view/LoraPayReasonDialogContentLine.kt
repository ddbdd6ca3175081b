/*
 * One dialog line: its text, style and a number string, empty by default.
 */
package com.renvozo.picchi.business.subscription.view

internal data class LoraPayReasonDialogContentLine(
    val text: String,
    val style: LoraPayReasonDialogLineStyle,
    val number: String = ""
)
