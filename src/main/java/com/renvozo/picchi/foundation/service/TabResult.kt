/*
 * Outcome of loading subscription tabs: the loaded tabs, or a failure.
 */
package com.renvozo.picchi.foundation.service

internal sealed interface TabResult {
    data class Success(val tabs: ArrayList<LoraSubscriptionTabData>) : TabResult
    data object Failure : TabResult
}
