/*
 * Handles banner item clicks: it drops rapid repeat clicks, reads the banner stored in the clicked
 * view's tag, and passes that banner first to the adapter and then to the adapter's controller.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.view.View;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.api.LanveBexBanner;

import app.pricing.ClickThrottle;

public final class ItemClickListener implements View.OnClickListener {
    public final BannerAdapter handler;

    public ItemClickListener(BannerAdapter bannerAdapter) {
        this.handler = bannerAdapter;
    }

    @Override
    public final void onClick(View view) {
        if (!ClickThrottle.isFastClick()) {
            LanveBexBanner lanveBexBanner = null;
            // A null view, or a tag of any other type, leaves the banner null and the click is
            // ignored.
            Object tag = view != null ? view.getTag(R.id.talnenix_vip__item_data_tag) : null;
            if (tag instanceof LanveBexBanner) {
                lanveBexBanner = (LanveBexBanner) tag;
            }
            if (lanveBexBanner != null) {
                BannerAdapter bannerAdapter = this.handler;
                // The controller is read from the adapter before the click is handled, and
                // updateData runs after onBannerClick.
                BannerController controller = bannerAdapter.controller;
                bannerAdapter.onBannerClick(lanveBexBanner);
                controller.updateData(lanveBexBanner);
            }
        }
    }
}
