/*
 * Base type for a handle that cancels a running task.
 */
package com.renvozo.library.mtaigc.aigc

abstract class AigcTaskHandler {
    /**
     * 取消任务
     */
    abstract fun cancel()
}
