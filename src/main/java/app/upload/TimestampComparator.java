/*
 * Orders trace entries by the number after their last colon, using
 * UploadReportBuilder.parseTraceTimestamp; entries without one get Long.MAX_VALUE and sort last.
 */
package app.upload;

import java.util.Comparator;

public final class TimestampComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        long ts1 = UploadReportBuilder.parseTraceTimestamp(o1);
        long ts2 = UploadReportBuilder.parseTraceTimestamp(o2);
        // Equal timestamps fall back to string order, with null after any string.
        if (ts1 == ts2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            return o1.compareTo(o2);
        }
        return ts1 < ts2 ? -1 : 1;
    }
}
