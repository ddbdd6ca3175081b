package paylog;

import java.util.HashMap;

import statistics.PayStatistics;

/**
 * Reports an unexpected callback of the pay SDKs (type and error code of the response, and its
 * text) as a pay statistics event.
 */
public final class ErrorLogUtil {

    public static void report(int type, int errCode, String eventId, String message) {
        HashMap<String, String> params = new HashMap<>(8);
        params.put("type", String.valueOf(type));
        params.put("err_code", String.valueOf(errCode));
        params.put("err_msg", message);
        PayStatistics.track(eventId, params);
    }
}
