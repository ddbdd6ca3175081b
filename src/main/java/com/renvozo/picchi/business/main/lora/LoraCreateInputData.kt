/*
 * Pairs a before and after image with a rotation-angle flag.
 */
package com.renvozo.picchi.business.main.lora

data class LoraCreateInputData(
    val before: LoraCreateImage,
    val after: LoraCreateImage,
    val isRotationAngleTooLarge: Boolean
)
