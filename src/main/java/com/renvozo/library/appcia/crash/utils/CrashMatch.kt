/*
 * Selection result that ties a chosen exit record to a crash log id.
 */
package com.renvozo.library.appcia.crash.utils

internal data class CrashMatch(
    override val record: AppExitInfoRecord,
    val logId: String
) : AppExitInfoMatch()
