/*
 * Exposes two private SharedPreferences stores, one for task states and one for tasks, each opened
 * lazily on first access.
 */
package com.renvozo.library.mtaigc.aigc.list

import android.content.Context
import android.content.SharedPreferences

import com.renvozo.library.mtaigc.MtAigc

object AigcTaskListLocalCache {

    /**
     * 状态缓存
     */
    val stateCache: SharedPreferences by lazy {
        // Resolved on first read, so MtAigc.config must already hold an application context by
        // then.
        MtAigc.config.applicationContext.getSharedPreferences(
            "aigc-state-cache",
            Context.MODE_PRIVATE
        )
    }

    /**
     * 任务缓存
     */
    val taskCache: SharedPreferences by lazy {
        MtAigc.config.applicationContext.getSharedPreferences(
            "aigc-task-cache",
            Context.MODE_PRIVATE
        )
    }
}
