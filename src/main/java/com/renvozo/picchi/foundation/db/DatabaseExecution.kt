/*
 * Runs a suspending block on the IO dispatcher and returns its result.
 */
package com.renvozo.picchi.foundation.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> onDatabase(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
