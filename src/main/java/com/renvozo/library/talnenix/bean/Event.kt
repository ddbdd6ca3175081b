package com.renvozo.library.talnenix.bean

/**
 * A value handed on through LiveData once: the first reader takes it, later readers can still peek.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
