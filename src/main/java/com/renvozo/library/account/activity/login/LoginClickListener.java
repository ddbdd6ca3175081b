/*
 * Routes view clicks to one of two handlers chosen by an integer kind: an email-code login
 * activity, or a banner adapter that reacts to tapped banner items. The banner path reads the
 * clicked item back from a view tag and hands it to the adapter's callback.
 */
package com.renvozo.library.account.activity.login;

import android.view.View;

import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.api.LanveBexBanner;
import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter;
import com.renvozo.library.mtsubxml.ui.banner.BannerListener;

import app.pricing.ClickThrottle;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public LoginClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        // Kind 0 forwards the raw view to the activity. Any other kind assumes the target is a
        // BannerAdapter, and the cast throws otherwise.
        switch (i) {
            case 0:
                ((AccountSdkLoginEmailCodeActivity) obj).onLoginClick(view);
                return;
            default:
                BannerAdapter bannerAdapter = (BannerAdapter) obj;
                // Rapid repeated clicks are ignored
                if (!ClickThrottle.isRapidClick() && view != null) {
                    // The clicked banner is read back from the view's tag under this resource id.
                    int i2 = R.id.talnenix_vip__item_data_tag;
                    Object tag = view.getTag(i2);
                    // A tag that is missing or not a LanveBexBanner makes the click a no-op.
                    LanveBexBanner lanveBexBanner = tag instanceof LanveBexBanner ? (LanveBexBanner) tag : null;
                    if (lanveBexBanner != null) {
                        // Only a banner found in the tag reaches the adapter's callback. A null
                        // view or a throttled click returns before any tag is read.
                        BannerListener bannerListener = bannerAdapter.callback;
                        bannerAdapter.indexOfItem(lanveBexBanner);
                        bannerListener.unbindItem(lanveBexBanner);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
