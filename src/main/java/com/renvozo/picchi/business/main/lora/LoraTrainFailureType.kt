/*
 * Kinds of training failure; LoraItemSnapshot tests specifically for INPUT_ADJUSTMENT.
 */
package com.renvozo.picchi.business.main.lora

enum class LoraTrainFailureType {
    GENERAL,
    INPUT_ADJUSTMENT
}
