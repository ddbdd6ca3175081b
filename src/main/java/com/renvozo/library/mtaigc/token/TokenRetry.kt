/*
 * Retry settings in a TokenItem: strategy name, duration and times.
 */
package com.renvozo.library.mtaigc.token

data class TokenRetry(
    val strategy: String? = null,
    val duration: Int,
    val times: Int,
)
