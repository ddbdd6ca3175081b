package com.renvozo.library.appcia.kit.bean

/**
 * What the native stack reader reports once it has set up: its result code (0 when it can read
 * stacks), the offset of the VM's thread list it found, the threads it saw and the API level.
 */
class MtThreadListInitInfo(
    val initCode: Int,
    val offsetJvm: Int,
    private val threadList: List<String>,
    val apiLevel: Int
) {
    fun isInitSuccess(): Boolean = initCode == 0

    fun getThreadList(): List<String> = threadList
}
