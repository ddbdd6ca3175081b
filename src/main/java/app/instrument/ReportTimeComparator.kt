package app.instrument

import com.facebook.internal.instrument.InstrumentData

internal class ReportTimeComparator : Comparator<InstrumentData> {
    override fun compare(o1: InstrumentData, o2: InstrumentData): Int {
        // InstrumentData's own order (its timestamp is private): a missing timestamp sorts first,
        // o1's timestamp is checked before o2's; newest reports first.
        return o1.compareTo(o2)
    }
}
