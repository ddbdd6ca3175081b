/*
 * Wraps one push data message, or none, in a single-item MessageStat list and hands it to
 * ApiServiceProvider for reporting.
 */
package push.stat;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import statistics.ApiServiceProvider;

import java.util.ArrayList;

public final class PushStatReporter {
    public static void reportMessage(Context context, String processName, DataMessage dataMessage) {
        ArrayList arrayList = new ArrayList();
        String packageName = context.getPackageName();
        // Without a message, only the package and process names are reported. Otherwise the type,
        // ids and both extras are included, and null is passed in the sixth argument.
        if (dataMessage == null) {
            MessageStat messageStat = new MessageStat(packageName, processName);
            arrayList.add(messageStat);
        } else {
            MessageStat messageStat2 = new MessageStat(dataMessage.getMessageType(), packageName, dataMessage.getGlobalId(), dataMessage.getTaskID(), processName, null, dataMessage.getStatisticsExtra(), dataMessage.getDataExtra());
            arrayList.add(messageStat2);
        }
        ApiServiceProvider.reportStatistics(context, arrayList);
    }
}
