/*
 * Function0 that returns whatever CPUStatsRecorder.b() returns on each invocation.
 */
package app.cpu;

import com.renvozo.library.appcia.cpu.CPUStatsRecorder;

import kotlin.jvm.functions.Function0;

public final class CpuStatsSupplier implements Function0<Object> {

    @Override
    public final Object invoke() {
        return CPUStatsRecorder.b();
    }
}
