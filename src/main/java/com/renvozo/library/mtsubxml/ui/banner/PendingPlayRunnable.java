/*
 * Runnable that acts only when the holder's adapter has more than one item. It clears the holder's
 * taskRunning flag, and if the flag was set it asks the adapter to rebind the holder.
 */
package com.renvozo.library.mtsubxml.ui.banner;

/**
 * 任务挂起时通知 adapter 重新绑定 holder
 */
public final class PendingPlayRunnable implements Runnable {

    public final LanveBexBannerViewHolder holder;

    public PendingPlayRunnable(LanveBexBannerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        BannerAdapter adapter = holder.callback;
        LanveBexBannerViewHolder holder = this.holder;
        if (adapter.hasMultipleItems()) {
            // getAndSet clears and tests in one atomic step, so each set flag triggers a single
            // notify.
            if (holder.taskRunning.getAndSet(false)) {
                adapter.notifyHolderBound(holder);
            }
        }
    }
}
