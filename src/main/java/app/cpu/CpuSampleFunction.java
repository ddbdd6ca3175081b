/*
 * Adapts CPUOfficer.a to a Function4, forwarding the type, duration, source and JSON extra in
 * order and returning that call's result unchanged.
 */
package app.cpu;

import com.renvozo.library.appcia.cpu.CPUOfficer;

import kotlin.jvm.functions.Function4;

import org.json.JSONObject;

public final class CpuSampleFunction implements Function4<Integer, Long, String, JSONObject, Object> {

    @Override
    public final Object invoke(Integer type, Long durationMs, String source, JSONObject extra) {
        return CPUOfficer.a(type, durationMs, source, extra);
    }
}
