/*
 * One-argument callback whose mode picks among three unrelated handlers that share a single
 * untyped target field: banner view holders, deep-link events and double-tap zoom.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.compose.ui.geometry.Offset;

import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter;
import com.renvozo.library.mtsubxml.ui.banner.BannerViewHolder;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;
import com.renvozo.picchi.foundation.components.ImageZoomState;

import deeplink.DeepLinkEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class UiEventHandler implements Function1 {
    public final int mode;
    public final Object target;

    public UiEventHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                SubPageController subPageController = (SubPageController) this.target;
                // Arguments that are not a BannerViewHolder, including null, are ignored, and so
                // is a controller without a banner adapter.
                BannerViewHolder bannerViewHolder = obj instanceof BannerViewHolder ? (BannerViewHolder) obj : null;
                if (bannerViewHolder != null) {
                    BannerAdapter bannerAdapter = subPageController.bannerAdapter;
                    if (bannerAdapter != null) {
                        bannerAdapter.handleViewHolder(bannerViewHolder);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ((MainEventViewModel) this.target).executeDeepLink((DeepLinkEvent) obj);
                return Unit.INSTANCE;
            default:
                ImageZoomState zoomState = (ImageZoomState) this.target;
                // The gesture flag is set to true before the scale changes, on both zoom-in and
                // zoom-out.
                zoomState.gestureActive.setValue(Boolean.TRUE);
                // double tap toggles between the original size and a 2x zoom
                if (zoomState.scale.getFloatValue() > 1.0f) {
                    zoomState.setScale(1.0f);
                    zoomState.setOffset(Offset.Companion.getZero_F1C5BW0());
                } else {
                    // coerceAtMost(2.0f, 8.0f) evaluates to 2.0, so zooming in always lands on
                    // exactly 2x; a scale of exactly 1.0 counts as not zoomed and takes this
                    // branch.
                    zoomState.setScale(RangesKt.coerceAtMost(2.0f, 8.0f));
                }
                return Unit.INSTANCE;
        }
    }
}
