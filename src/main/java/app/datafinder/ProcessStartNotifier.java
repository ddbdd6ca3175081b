/*
 * Wraps the current process id as a string in one ObserverAtom and passes it to each observer in
 * ProjectDownloadRepository.processObservers, in iteration order.
 */
package app.datafinder;

import com.renvozo.library.analytics.base.observer.ObserverAtom;
import com.renvozo.library.analytics.base.observer.ProcessObserver;

/**
 * 进程启动通知任务
 */
public final class ProcessStartNotifier implements Runnable {

    @Override
    public void run() {
        ObserverAtom atom = new ObserverAtom<>(String.valueOf(android.os.Process.myPid()));
        for (ProcessObserver observer : ProjectDownloadRepository.processObservers) {
            observer.onProcessStart(atom);
        }
    }
}
