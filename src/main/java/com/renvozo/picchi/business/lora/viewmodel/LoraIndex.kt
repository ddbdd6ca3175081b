/*
 * Group and item position pair, both zero unless given otherwise.
 */
package com.renvozo.picchi.business.lora.viewmodel

data class LoraIndex(
    val groupIndex: Int = 0,
    val itemIndex: Int = 0
)
