/*
 * Runs as a Function0 when an image save finishes. It clears the holder's saving flag and hands
 * the same paths and sizes to each queued SaveCallback in list order. It then empties the queue so
 * no callback is told twice.
 */
package com.renvozo.webview.protocol;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaveImageCompletionTask implements Function0<Object> {
    public final com.renvozo.webview.core.SaveImageHolder holder;
    public final List paths;
    public final int[] sizes;

    public SaveImageCompletionTask(final com.renvozo.webview.core.SaveImageHolder holder, final List paths, final int[] sizes) {
        this.holder = holder;
        this.paths = paths;
        this.sizes = sizes;
    }

    @Override
    public final Object invoke() {
        com.renvozo.webview.core.SaveImageHolder holder = this.holder;
        holder.saving = false;
        ArrayList<SaveImageProtocol.SaveCallback> callbacks = holder.callbacks;
        // The size is read once before the loop, and the list is cleared only after every callback
        // has returned.
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            SaveImageProtocol.SaveCallback callback = callbacks.get(i);
            callback.onSaved(paths, sizes);
        }
        callbacks.clear();
        return Unit.INSTANCE;
    }
}
