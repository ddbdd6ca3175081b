/*
 * Deferred edit that loads a NativeBitmap as sticker material: apply hands it to loadMaterialImage
 * with the recycle and multiply-alpha flags, and dispose recycles the held bitmaps when the editor
 * was told to own them.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterType;

public class MTIKStickerImageEditor extends MTIKFilterInfoEditor {
    private NativeBitmap nativeBitmap;
    private NativeBitmap mShowMaskBitmap;
    private boolean mDoRecycle;
    private boolean mHasMultiplyAlpha;

    public MTIKStickerImageEditor(MTIKStickerFilter filter, NativeBitmap nativeBitmap, boolean doRecycle, boolean hasMultiplyAlpha) {
        super();
        this.mFilter = filter;
        this.nativeBitmap = nativeBitmap;
        mDoRecycle = doRecycle;
        mHasMultiplyAlpha = hasMultiplyAlpha;
    }

    @Override
    public void apply(MTIKManager scene) {
        MTIKStickerFilter filter = (MTIKStickerFilter) mFilter;
        // Loading is skipped with no log for a null filter or one whose type is not
        // MTIKFilterTypeSticker.
        if (filter != null && filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
            filter.loadMaterialImage(nativeBitmap, mShowMaskBitmap, mDoRecycle, mHasMultiplyAlpha, false);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Recycling runs only when doRecycle was set, and each bitmap is checked first so one
        // already recycled is not recycled again.
        if (mDoRecycle) {
            if (nativeBitmap != null && !nativeBitmap.isRecycled()) {
                nativeBitmap.recycle();
                nativeBitmap = null;
            }
            if (mShowMaskBitmap != null && !mShowMaskBitmap.isRecycled()) {
                mShowMaskBitmap.recycle();
                mShowMaskBitmap = null;
            }
        }
    }
}
