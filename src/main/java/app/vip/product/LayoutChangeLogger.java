/*
 * Logs a warning whenever the observed view's laid-out height changes, giving old and new heights
 * plus the page's top-layout padding and buy-gift row visibility. Each of those is read from the
 * shared VipProductItem when the callback runs, and it prints null when that view is absent.
 */
package app.vip.product;

import android.util.Log;
import android.view.View;

public final class LayoutChangeLogger implements View.OnLayoutChangeListener {

    public final VipProductItem page;

    public LayoutChangeLogger(VipProductItem page) {
        this.page = page;
    }

    @Override
    public final void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {

        // Height uses only top and bottom, so a shift such as top 0 to 10 with bottom 100 to 110
        // keeps height 100 and logs nothing.
        int height = bottom - top;
        int oldHeight = oldBottom - oldTop;

        if (height != oldHeight)
            Log.w("VipPageItem", new StringBuilder("mLLC height changed: ").append(oldHeight).append(" -> ").append(height).append(", paddingT=")
                    .append(page.topLayout != null ? Integer.valueOf(page.topLayout.getPaddingTop()) : null)
                    .append(", paddingB=")
                    .append(page.topLayout != null ? Integer.valueOf(page.topLayout.getPaddingBottom()) : null)
                    .append(", buyGiftVis=")
                    .append(page.buyGiftLayout != null ? Integer.valueOf(page.buyGiftLayout.getVisibility()) : null)
                    .toString());
    }
}
