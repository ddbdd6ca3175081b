/*
 * Adapts CPUOfficer.a to a four-argument function by casting the arguments, in order, to Integer,
 * Long, String and JSONObject; a mismatched argument fails with ClassCastException.
 */
package app.perf;

import com.renvozo.library.appcia.cpu.CPUOfficer;

import kotlin.jvm.functions.Function4;

import org.json.JSONObject;

public final class CpuRecordFunction implements Function4 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        return CPUOfficer.a((Integer) obj, (Long) obj2, (String) obj3, (JSONObject) obj4);
    }
}
