/*
 * Per-holder callback that calls release on every BannerViewHolder it is given except the one
 * captured at construction.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReleaseOtherHolderCallback implements Function1 {
    public final RecyclerView.ViewHolder oldHolder;

    public ReleaseOtherHolderCallback(RecyclerView.ViewHolder viewHolder) {
        this.oldHolder = viewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) obj;
        // Holders are compared by reference, and holders that are not BannerViewHolder are
        // skipped.
        if (viewHolder != this.oldHolder) {
            BannerViewHolder bannerViewHolder = viewHolder instanceof BannerViewHolder ? (BannerViewHolder) viewHolder : null;
            if (bannerViewHolder != null) {
                bannerViewHolder.release();
            }
        }
        return Unit.INSTANCE;
    }
}
