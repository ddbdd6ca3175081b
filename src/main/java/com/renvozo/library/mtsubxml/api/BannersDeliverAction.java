/*
 * Deferred success step: when invoked, it logs that the banner request succeeded and hands the
 * stored BannersData to the stored BannerCallback's onSuccess, returning Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.BannersData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.BannerCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BannersDeliverAction implements Function0 {
    /**
     * The payload is fixed at construction, so every invoke delivers this same BannersData.
     */
    public final BannersData banners;
    public final BannerCallback presenter;

    public BannersDeliverAction(final BannerCallback presenter, final BannersData banners) {
        this.presenter = presenter;
        this.banners = banners;
    }

    @Override
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "getLanveBexBanner->inner->onSubRequestSuccess");
        final BannerCallback bannerCallback = this.presenter;
        bannerCallback.onSuccess(this.banners);
        return Unit.INSTANCE;
    }
}
