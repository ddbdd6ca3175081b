/*
 * Enumerates the outcomes a LoRA notification can report.
 */
package com.renvozo.picchi.business.home.model

enum class LoraNotificationType {
    SUCCESS,
    FAILURE,
    INPUT_ADJUSTMENT
}
