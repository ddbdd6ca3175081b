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

    /** 1 once a pay flow has started (the launchers set it before the flow's statistics). */
    public static int payState;

    /** The order content of the payment under way. */
    public static String content = "";

    /** Trace id of the payment under way. */
    public static String traceId = "";

    /** Pay mode of the payment under way: 0 pay, 1 pay and sign, 2 sign only. */
    public static int payModeType;

    /** Pay channel of a payment without the cashier page (null when the cashier chooses). */
    public static String platform;

    public static void setPlatform(Object payPlatform) {
        platform = payPlatform == null ? null : payPlatform.toString();
    }

    /** The content as the statistics keep it: without surrounding blanks (repeating it changes nothing). */
    public static String normalizeContent(String value) {
        return value == null ? "" : value.trim();
    }

    public static void trackEvent(String eventId, Map<String, String> params) {
        track(eventId, params);
    }

    /**
     * Outcome of a payment that ended before the pay result event: kept in [payInfo], which the
     * pay result event carries.
     */
    public static void reportPayResult(long startTime, boolean success, int type, String message, int code) {
        payInfo = "duration=" + (System.currentTimeMillis() - startTime)
                + ";success=" + success + ";type=" + type + ";code=" + code + ";message=" + message;
    }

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
