/*
 * Puts higher priority first; equal priorities compare as zero, so a stable sort keeps their
 * original order.
 */
package com.renvozo.picchi.business.operationalpopup

/**
 * 优先级从大到小排序 强制降序
 */
internal class PriorityDescendingComparator : Comparator<DistributionItem> {
    override fun compare(o1: DistributionItem, o2: DistributionItem): Int {
        return o2.priority compareTo o1.priority
    }
}
