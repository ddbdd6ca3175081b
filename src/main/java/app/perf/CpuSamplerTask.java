/*
 * A Runnable whose run calls CPUOfficer.b and nothing else.
 */
package app.perf;

import com.renvozo.library.appcia.cpu.CPUOfficer;

public final class CpuSamplerTask implements Runnable {
    @Override
    public final void run() {
        CPUOfficer.b();
    }
}
