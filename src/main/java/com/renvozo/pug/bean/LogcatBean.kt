/*
 * Immutable record of one log entry: level, tag, message, thread id.
 */
package com.renvozo.pug.bean

data class LogcatBean(val level: Int, val tag: String, val msg: String, val tid: Int)
