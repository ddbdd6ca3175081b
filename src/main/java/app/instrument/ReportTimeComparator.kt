package app.instrument

import com.facebook.internal.instrument.InstrumentData

internal class ReportTimeComparator : Comparator<InstrumentData> {
    override fun compare(o1: InstrumentData, o2: InstrumentData): Int {
        // A missing timestamp sorts first; o1's timestamp is checked before o2's.
        val firstTimestamp = o1.timestamp ?: return -1
        val secondTimestamp = o2.timestamp ?: return 1
        // Newest reports first
        return secondTimestamp.compareTo(firstTimestamp)
    }
}
