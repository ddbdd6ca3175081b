/*
 * Function1 applied to each ViewHolder that calls stopTask on every LanveBexBannerViewHolder
 * except keptHolder. Holders of other types are ignored, and Unit is always returned.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 停止非保留 holder 的任务
 */
public final class DetachedHolderReleaser implements Function1 {

    public final RecyclerView.ViewHolder keptHolder;

    public DetachedHolderReleaser(RecyclerView.ViewHolder keptHolder) {
        this.keptHolder = keptHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        LanveBexBannerViewHolder holder;
        RecyclerView.ViewHolder holder2 = (RecyclerView.ViewHolder) obj;
        // This is a reference comparison, so only that exact instance is spared. A null argument
        // fails the instanceof check and is skipped.
        if (holder2 != keptHolder) {
            if (holder2 instanceof LanveBexBannerViewHolder) {
                holder = (LanveBexBannerViewHolder) holder2;
            } else {
                holder = null;
            }
            if (holder != null) {
                holder.stopTask();
            }
        }
        return Unit.INSTANCE;
    }
}
