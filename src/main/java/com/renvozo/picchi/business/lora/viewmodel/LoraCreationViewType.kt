/*
 * Enum of two view modes: a creation list and a setting list.
 */
package com.renvozo.picchi.business.lora.viewmodel

enum class LoraCreationViewType {
    CREATION_LIST,
    SETTING_LIST
}
