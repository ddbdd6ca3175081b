/*
 * Wraps settle inputs in one request body under the JSON key inputs.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SettleDeferredDebtReq(@SerialName("inputs") val inputs: List<SettleDeferredDebtInput>)
