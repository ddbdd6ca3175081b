package com.renvozo.library.appcia.memory.bean

/**
 * Reuses memory records, as the monitor samples on a fixed loop: a recycled record is cleared and
 * handed out again by the next obtain.
 */
object MtMemoryRecordPool {
    private const val MAX_POOL_SIZE = 16
    private val records = ArrayDeque<MtMemoryBean.MemoryRecord>()

    @JvmStatic
    fun obtainRecord(): MtMemoryBean.MemoryRecord = synchronized(records) { records.removeFirstOrNull() } ?: MtMemoryBean.MemoryRecord()

    @JvmStatic
    fun obtainSceneRecord(): MtMemoryBean.SceneRecord = MtMemoryBean.SceneRecord()

    @JvmStatic
    fun recycleRecord(record: MtMemoryBean.MemoryRecord) {
        record.scene_info = null
        record.time = 0L
        record.total_pss = 0L
        record.lastRssPage = 0L
        record.order = 0
        synchronized(records) {
            if (records.size < MAX_POOL_SIZE) records.addLast(record)
        }
    }
}
