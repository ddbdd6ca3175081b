package com.renvozo.library.analytics.base.observer;

/**
 * The value handed to the observers of one SDK event (e.g. the process id for a process start).
 */
public class ObserverAtom<T> {
    public final T value;

    public ObserverAtom(T value) {
        this.value = value;
    }
}
