package com.renvozo.library.appcia.crash.bean

/**
 * When a crash of the given type last occurred (ms since the epoch), for the adapters' checks of
 * whether one crash report blocks another.
 */
class MtOccurTime(val crashType: String, val lastOccurTime: Long)
