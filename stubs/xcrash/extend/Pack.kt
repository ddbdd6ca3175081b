package xcrash.extend

/**
 * Stand-in (see [ExtendService]): packs an ANR dump decision into the one Long that the hook
 * returns - the mode in the top byte, the duration (ms, 56 bits) below it.
 */
object Pack {
    private const val VALUE_MASK = 0x00FFFFFFFFFFFFFFL

    @JvmStatic
    fun pack(mode: Int, value: Long): Long = (mode.toLong() shl 56) or (value and VALUE_MASK)
}
