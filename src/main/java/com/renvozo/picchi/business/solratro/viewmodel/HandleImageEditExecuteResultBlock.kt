/*
 * Asks the shared main case to request reward data, with no arguments.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.handleImageEditExecuteResultBlock() {
    Picchi.mainCase.requestRewardData()
}
