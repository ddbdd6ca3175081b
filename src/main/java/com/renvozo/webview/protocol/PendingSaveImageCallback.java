/*
 * Deferred completion of a pending image save. When invoked, it clears the saving flag on the
 * shared SaveMediaState. It then hands the same saved paths and image size to every queued
 * permission handler, in queue order. Finally it empties the queue so each handler is called once
 * per save.
 */
package com.renvozo.webview.protocol;

import com.renvozo.webview.core.SaveMediaState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PendingSaveImageCallback implements Function0<Unit> {
    public final SaveMediaState $saveImageState;
    public final List $saveFilePaths;
    public final int[] $imageSize;

    public PendingSaveImageCallback(SaveMediaState state, List filePaths, int[] imageSize) {
        this.$saveImageState = state; this.$saveFilePaths = filePaths; this.$imageSize = imageSize;
    }

    @Override
    public Unit invoke() {
        SaveMediaState mediaState;
        mediaState = $saveImageState;
        mediaState.setSaving(false);
        ArrayList<SaveImageProtocol.PermissionResultHandler> items = mediaState.getImageItems();
        // The size is read once before the loop, so the loop covers the handlers queued at this
        // point.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).onRequestPermissionsResult(this.$saveFilePaths, this.$imageSize);
        }
        items.clear();
        return Unit.INSTANCE;
    }
}
