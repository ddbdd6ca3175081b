/*
 * Carries one Server-Sent Event whose data holds a typed value.
 */
package net.galnevel

data class TypedServerSentEvent<T>(
        val data: T? = null,
        val event: String? = null,
        val id: String? = null,
        val retry: Long? = null,
        val comments: String? = null
)
