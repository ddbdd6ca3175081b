package com.renvozo.library.appcia.base.service

/**
 * The native stack reader (MtMightyService), registered as MIGHTY_KIT_SERVICE.
 */
interface IMightyKitService {
    fun init()

    fun getStackTraceElement(thread: Thread): Array<String>

    fun isInitSuccess(): Boolean
}
