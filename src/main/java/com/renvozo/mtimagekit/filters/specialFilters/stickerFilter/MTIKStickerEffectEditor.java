/*
 * Deferred edit that, when applied, sets the sticker filter's effect chain to the list in
 * mAddToEffectGroup with false as the second argument; dispose drops the list after the base
 * cleanup.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;

import java.util.ArrayList;

public class MTIKStickerEffectEditor extends MTIKFilterInfoEditor {

    private String TAG = "MTIKStickerEffectEditor";
    public ArrayList<MTIKFilter> mAddToEffectGroup = null;

    public MTIKStickerEffectEditor(MTIKFilter filter) {
        super();
        this.mFilter = filter;
    }

    @Override
    public void apply(MTIKManager scene) {
        // The cast comes before the null check, so a filter of another class throws
        // ClassCastException; only a null filter is logged and skipped.
        MTIKStickerFilter filter = (MTIKStickerFilter) mFilter;
        if (filter == null) {
            MTIKLog.e(TAG, "param error.");
            return;
        }
        filter.setEffectChain(mAddToEffectGroup, false);
    }

    @Override
    public void dispose() {
        super.dispose();
        mAddToEffectGroup = null;
    }
}
