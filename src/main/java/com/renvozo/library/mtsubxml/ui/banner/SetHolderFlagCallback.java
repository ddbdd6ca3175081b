/*
 * Per-holder callback that passes the captured visibility flag to each BannerViewHolder it is
 * given; holders of other types are ignored.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetHolderFlagCallback implements Function1 {
    public final boolean visible;

    public SetHolderFlagCallback(boolean z) {
        this.visible = z;
    }

    @Override
    public final Object invoke(Object obj) {
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) obj;
        // A null argument fails the instanceof check and is skipped like any other non-banner
        // holder.
        BannerViewHolder bannerViewHolder = viewHolder instanceof BannerViewHolder ? (BannerViewHolder) viewHolder : null;
        if (bannerViewHolder != null) {
            bannerViewHolder.setVisible(this.visible);
        }
        return Unit.INSTANCE;
    }
}
