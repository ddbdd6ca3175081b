/*
 * Returns a random version 4 UUID in 36-character hyphenated form.
 */
package com.renvozo.library.talnenix.core.utils

import java.util.UUID

/**
 * UUID 工具类
 */
object TalneNixUUID {
    //生成UUID
    fun getUUID():String{
        return UUID.randomUUID().toString()
    }
}
