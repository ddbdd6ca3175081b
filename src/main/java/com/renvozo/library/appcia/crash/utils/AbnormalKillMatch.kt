package com.renvozo.library.appcia.crash.utils

/**
 * 非崩溃强杀来源
 */
internal data class AbnormalKillMatch(override val record: AppExitInfoRecord, val reasonName: String) : AppExitInfoMatch()
