/*
 * Contract for receiving one event as a map of values keyed by string.
 */
package com.renvozo.webview.listener

interface EventListener {
    fun onEvent(data: Map<String, Any>)
}
