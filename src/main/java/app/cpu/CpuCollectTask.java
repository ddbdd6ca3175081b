/*
 * Runnable whose run method only calls CPUOfficer.b().
 */
package app.cpu;

import com.renvozo.library.appcia.cpu.CPUOfficer;

public final class CpuCollectTask implements Runnable {

    @Override
    public final void run() {
        CPUOfficer.b();
    }
}
