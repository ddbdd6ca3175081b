package com.renvozo.library.datafinder

/**
 * One prepared DataFinder event: [call] sends it (once) and answers the result code, which
 * [getResultCode] keeps afterwards.
 */
interface SoloHandler {
    fun call(): Int

    fun getResultCode(): Int
}
