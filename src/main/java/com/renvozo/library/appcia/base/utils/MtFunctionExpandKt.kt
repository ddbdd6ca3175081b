/*
 * Wrappers that return null instead of throwing when reading memory info, or run a block while
 * catching any Throwable.
 */
package com.renvozo.library.appcia.base.utils

import android.app.ActivityManager

fun ActivityManager.getMemoryInfo(): ActivityManager.MemoryInfo? =
    try {
        ActivityManager.MemoryInfo()
            .also { this.getMemoryInfo(it) }
    } catch (e: Exception) {
        null
    }

/**
 * A failure prints the stack trace and returns default, which is Unit unless given.
 */
fun Any.safelyAction(block:() -> Any , default:Any = Unit): Any {
    return try {
        block.invoke()
    }catch (error:Throwable){
        error.printStackTrace()
        default
    }
}

fun Any.safelyAction(block:() -> Unit, exception: (t: Throwable) -> Unit):Any{
    try {
        block.invoke()
    }catch (error:Throwable){
        exception.invoke(error)
    }
    return Unit
}
