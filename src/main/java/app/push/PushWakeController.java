/*
 * Decides when wake events are reported. wakeWithSource accepts one wake source per process
 * (static beenWake), and only within 10 s of MeituPush.initRealTime (20 s for "jpush.wake."
 * sources). An accepted source is stored and posted to the handler as message 16 after pending
 * message 17 is removed. doSelfWakeCount sends a self wake at most once per GMT+8 calendar day,
 * and not at all once a valid source has been recorded.
 */
package app.push;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renvozo.bradeza.sdk.MeituPush;

import java.util.Calendar;
import java.util.TimeZone;

public final class PushWakeController {

    public final Handler handler;
    public static boolean beenWake = false;
    public String validSourcePkg = null;

    public PushWakeController(Handler handler) {
        this.handler = handler;
    }

    public final void doSelfWakeCount() {
        if (!TextUtils.isEmpty(this.validSourcePkg)) {
            PushSender.getLogger().debug("doSelfWakeCount return. has validSourcePkg.");
            return;
        }
        PushConfig.getInstance();
        long self_wake_time = PreferenceStore.getLong(PushEnv.appContext, "MTPushInnerConfig", "key_self_wake_time");
        long currentTimeMillis = System.currentTimeMillis();
        // More than 24 hours since the stored time, or no stored time (read as 0), sends
        // immediately.
        if (currentTimeMillis - self_wake_time > 86400000L) {
            PayloadParser.sendSelfWake(PushEnv.appContext.getPackageName());
            return;
        }
        // Within the last day: only skip when the last wake was on the same day (GMT+8)
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        instance.setTimeInMillis(currentTimeMillis);
        // Field 6 is Calendar.DAY_OF_YEAR: last wake at 23:00 on day 100 and now 01:00 on day 101
        // differ, so a wake is sent although under 24 hours have passed.
        int i = instance.get(6);
        instance.setTimeInMillis(self_wake_time);
        int i2 = instance.get(6);
        if (i == i2) {
            PushSender.getLogger().debug("doSelfWakeCount return. done today.");
        } else {
            PayloadParser.sendSelfWake(PushEnv.appContext.getPackageName());
        }
    }

    public final void wakeWithSource(String str) {
        if (!TextUtils.isEmpty(str)) {
            long initRealTime = MeituPush.initRealTime;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long threshold = 10000;
            if (str.startsWith("jpush.wake.")) {
                threshold = 20000L;
            }
            // An unset initRealTime (0 or less) accepts the source at any time; otherwise the
            // elapsed time since init must be within the threshold.
            if (initRealTime <= 0 || elapsedRealtime - initRealTime <= threshold) {
                if (beenWake) {
                    PushSender.getLogger().warn("beenWake = true, isValid=false.");
                } else {
                    beenWake = true;
                    this.validSourcePkg = str;
                    // Pending message 17 is dropped before message 16 carrying the source is
                    // queued on the same handler.
                    this.handler.removeMessages(17);
                    Message obtain = Message.obtain();
                    obtain.what = 16;
                    obtain.obj = str;
                    this.handler.sendMessage(obtain);
                }
            } else {
                PushSender.getLogger().warn("Time has passed more then THRESHOLD, isValid=false.");
            }
        }
    }
}
