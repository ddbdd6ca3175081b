/*
 * Keeps one LiveData per tag with the latest pay result, created on the first get or post.
 * Observers can therefore subscribe before or after a result arrives.
 */
package com.renvozo.library.talnenix.core.unified

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.talnenix.bean.Event
import com.renvozo.library.talnenix.bean.UnifiedPayResultData
import java.util.concurrent.ConcurrentHashMap

/**
 * 内部使用：按 tag 维护最近一次统一支付结果。
 */
internal object UnifiedPayResultCenter {

    private val results: ConcurrentHashMap<String, MutableLiveData<Event<UnifiedPayResultData>>> =
        ConcurrentHashMap()

    fun get(tag: String): LiveData<Event<UnifiedPayResultData>> {
        return results.getOrPut(tag) { MutableLiveData() }
    }

    fun post(result: UnifiedPayResultData) {
        // postValue delivers on the main thread; posts made before delivery collapse to the last
        // one.
        results.getOrPut(result.tag) { MutableLiveData() }
            .postValue(Event(result))
    }
}
