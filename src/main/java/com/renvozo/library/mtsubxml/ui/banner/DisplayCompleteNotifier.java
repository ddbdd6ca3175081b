/*
 * Runnable that ends the holder's current loop through completeLoop, passing the reason
 * minDisplayComplete.
 */
package com.renvozo.library.mtsubxml.ui.banner;

/**
 * 通知完成当前轮播广告
 */
public final class DisplayCompleteNotifier implements Runnable {

    public final BannerVideoHolder viewModel;

    public DisplayCompleteNotifier(BannerVideoHolder viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        viewModel.completeLoop("minDisplayComplete");
    }
}
