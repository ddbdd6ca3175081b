/*
 * Publishes a pay result to its tag's LiveData first, then calls the callback on the current
 * thread if it is still reachable.
 */
package com.renvozo.library.talnenix.core.unified

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.UnifiedPayResultData

internal object UnifiedPayResultDispatcher {

    fun dispatch(
        result: UnifiedPayResultData,
        callbackHolder: UnifiedPayCallbackHolder<UnifiedPayResultData>? = null,
    ) {
        UnifiedPayResultCenter.post(result)
        callbackHolder?.get()?.onCallback(result)
    }
}
