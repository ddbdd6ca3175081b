/*
 * Writes a map into sb as braces around comma-separated entries: each key, then each value or the
 * literal null, goes through a_2.b with two empty strings. Entries follow HashMap iteration order,
 * and an empty map gives {}.
 */
package app.util2;

import com.xiaomi.push.f0_2;
import com.xiaomi.push.g0_2;

import java.util.HashMap;

public final class MapJsonWriter {
    public static f0_2 pushLogger;
    public static g0_2 pushConfig;

    public static void appendMapAsJson(StringBuilder sb, HashMap<String, String> map) {
        sb.append("{");
        boolean first = true;
        for (String k : map.keySet()) {
            if (!first) {
                sb.append(",");
            }
            String v = map.get(k);
            androidx.concurrent.futures.a_2.b("", k, "", sb);
            if (v == null) {
                sb.append("null");
            } else {
                androidx.concurrent.futures.a_2.b("", v, "", sb);
            }
            first = false;
        }
        sb.append("}");
    }
}
