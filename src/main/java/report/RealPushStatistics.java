package report;

import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;

import stats.PushStatistics;

/**
 * Push statistics tracked as analytics events.
 */
public final class RealPushStatistics implements PushStatistics {
    public static final RealPushStatistics INSTANCE = new RealPushStatistics();

    private RealPushStatistics() {
    }

    @Override
    public void report(String channel, String pushId) {
        Teemo.trackEvent("push_click", new EventParam.Param("channel", channel), new EventParam.Param("push_id", pushId));
    }

    @Override
    public void reportEvent(int type, String channel, String pushId) {
        Teemo.trackEvent(type == 2 ? "push_light" : "push_show",
                new EventParam.Param("channel", channel), new EventParam.Param("push_id", pushId));
    }
}
