package com.renvozo.library.appcia.memory

import com.renvozo.library.appcia.memory.bean.MtMemoryBean.MemoryRecord

/**
 * Set through AppCIABuilder.setMemoryListener: told of each memory record that the loop sampling
 * collects. The record is recycled once this returns, so keep no reference to it.
 */
interface MtMemoryLoopListener {
    fun onCollectLoopMemory(record: MemoryRecord)
}
