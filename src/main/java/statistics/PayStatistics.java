package statistics;

import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Statistics of the own pay platform: each event goes to the app's analytics (Teemo) with its
 * parameters.
 */
public final class PayStatistics {

    /** Description of the payment under way, sent with the pay result. */
    public static String payInfo = "";

    /** API environment of the pay server: 0 online, 1 pre, 2 beta, 4 dev. */
    public static int environment;

    public static void track(String eventId, Map<String, String> params) {
        List<EventParam.Param> list = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                list.add(new EventParam.Param(entry.getKey(), entry.getValue()));
            }
        }
        Teemo.trackEvent(eventId, list.toArray(new EventParam.Param[0]));
    }
}
