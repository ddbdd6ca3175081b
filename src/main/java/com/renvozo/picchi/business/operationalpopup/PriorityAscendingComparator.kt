/*
 * Puts higher-priority items first by comparing the second item's priority against the first's.
 */
package com.renvozo.picchi.business.operationalpopup

/**
 * 优先级从大到小排序
 */
private class PriorityAscendingComparator : Comparator<DistributionItem> {
    override fun compare(o1: DistributionItem, o2: DistributionItem): Int {
        return o2.priority compareTo o1.priority
    }
}
