package com.renvozo.library.appcia.memory

import com.renvozo.library.appcia.memory.bean.MtMemoryBean.MemoryRecord

/**
 * Set through AppCIABuilder.setMemoryListener: told when a sample enters the kept memory peaks,
 * with the peak records now kept.
 */
interface MtMemoryPeakListener {
    fun onUpdatePeakMemory(record: MemoryRecord, peakRecords: List<MemoryRecord>)
}
