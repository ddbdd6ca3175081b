/*
 * Serializable pair of strings holding one log entry's type and message.
 */
package com.renvozo.picchi.businessv2.main.common

import kotlinx.serialization.Serializable

@Serializable
data class CustomLogItem(val type: String, val msg: String)
