/*
 * Function1 applied to each ViewHolder that passes the flag captured at construction to pauseTask
 * on every LanveBexBannerViewHolder. Other holder types and null are skipped, and Unit is
 * returned.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 将状态分发给 banner holder
 */
public final class HolderVisibilityUpdater implements Function1 {
    public final boolean visible;

    public HolderVisibilityUpdater(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object obj) {
        LanveBexBannerViewHolder holder;
        RecyclerView.ViewHolder holder2 = (RecyclerView.ViewHolder) obj;
        if (holder2 instanceof LanveBexBannerViewHolder) {
            holder = (LanveBexBannerViewHolder) holder2;
        } else {
            holder = null;
        }
        if (holder != null) {
            // The flag is passed unchanged; pauseTask decides what it means.
            holder.pauseTask(visible);
        }
        return Unit.INSTANCE;
    }
}
