package com.renvozo.library.appcia.base.unique

import java.util.UUID

/**
 * A new id for each report (e.g. "error_unique_id"), so that events that belong to one error can
 * be matched on the server.
 */
object UniqueId {
    @JvmStatic
    fun get(): String = UUID.randomUUID().toString()
}
