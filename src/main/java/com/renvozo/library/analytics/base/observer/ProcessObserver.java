package com.renvozo.library.analytics.base.observer;

/**
 * Told once when the SDK starts in a process; the atom holds the process id.
 */
public interface ProcessObserver {
    void onProcessStart(ObserverAtom<String> atom);
}
