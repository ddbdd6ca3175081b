package com.renvozo.library.appcia.memory.bean

/**
 * Orders peak memory samples by their resident size, largest first, so that the smallest stored
 * peak is the list's last element.
 */
class MRComparator : Comparator<MtMemoryBean.MemoryRecord> {
    override fun compare(o1: MtMemoryBean.MemoryRecord, o2: MtMemoryBean.MemoryRecord): Int =
        o2.lastRssPage.compareTo(o1.lastRssPage)
}
