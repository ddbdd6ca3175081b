/*
 * Carries reported failures; a missing failures key decodes to an empty list.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SettleDeferredDebtRes(@SerialName("failures") val failures: List<String> = emptyList())
