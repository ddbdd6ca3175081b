/*
 * Resumes a banner holder if its adapter is active and a resume is pending.
 */
package com.renvozo.library.mtsubxml.ui.banner;

public final class ResumeHolderTask implements Runnable {
    public final BannerViewHolder holder;

    public ResumeHolderTask(BannerViewHolder bannerViewHolder) {
        this.holder = bannerViewHolder;
    }

    @Override
    public final void run() {
        BannerViewHolder bannerViewHolder = this.holder;
        BannerAdapter bannerAdapter = bannerViewHolder.adapter;
        // isActive is checked first, so an inactive adapter leaves the pending flag set; getAndSet
        // then clears the flag atomically, so each request resumes the holder once.
        if (bannerAdapter.isActive() && bannerViewHolder.pendingResume.getAndSet(false)) {
            bannerAdapter.resumeHolder(bannerViewHolder);
        }
    }
}
