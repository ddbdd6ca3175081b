/*
 * Sizes the product RecyclerView of the mixed-member activity from the stored widthPx value, and
 * only while the activity has not loaded. A positive value gets 4dp added and is capped at the
 * activity's banner width offset when that offset is positive. The spacing decoration is compact
 * only when no cap applies; if that mode changes, the decorations are invalidated and
 * MixedMemberHeaderRunnable is posted instead of sizing. Otherwise the run sets height, bottom
 * margin and a layout change listener, and enables the content fade only when capped. A zero or
 * negative value forces compact mode, clears the margin and turns the fade off.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.n;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.mtsubxml.util.DensityUtils;

import kotlin.ranges.RangesKt;

public final class MixedMemberLayoutRunnable implements Runnable {
    public final LanveBexMixedMemberActivity activity;
    public final RecyclerView recyclerView;
    /**
     * The value becomes the list height, not a width, in the code below.
     */
    public final int widthPx;

    public MixedMemberLayoutRunnable(LanveBexMixedMemberActivity lanveBexMixedMemberActivity, RecyclerView recyclerView, int i) {
        this.activity = lanveBexMixedMemberActivity;
        this.recyclerView = recyclerView;
        this.widthPx = i;
    }

    @Override
    public final void run() {
        LanveBexMixedMemberActivity lanveBexMixedMemberActivity = this.activity;
        boolean z = lanveBexMixedMemberActivity.hasLoaded;
        ProductSpacingDecoration productSpacingDecoration = lanveBexMixedMemberActivity.itemDecoration;
        int i = 0;
        // Nothing happens once the activity has loaded, or when the list's layout params are not
        // LinearLayoutCompat params.
        if (!z) {
            ViewGroup.LayoutParams layoutParams = this.recyclerView.getLayoutParams();
            LinearLayout.LayoutParams marginLayoutParams = layoutParams instanceof LinearLayoutCompat.LayoutParams ? (LinearLayoutCompat.LayoutParams) layoutParams : null;
            if (marginLayoutParams != null) {
                int i2 = this.widthPx;
                int i3;
                if (i2 > 0) {
                    // Example: a widthPx of 300, at a density where 4dp is 12px, gives 312.
                    i2 += DensityUtils.dpToPx(4);
                    i3 = lanveBexMixedMemberActivity.getBannerWidthOffset();
                    // the list is taller than the allowed height and gets capped
                    boolean exceedsLimit = i3 > 0 && i2 > i3;
                    // z now means compact mode: true unless the height exceeds a positive cap.
                    // With a cap of 250 and a height of 312, exceedsLimit is true and compact is
                    // false; a cap of 0 or less never limits.
                    z = !exceedsLimit;
                    // When the mode flips, the decorations are redrawn and the header runnable
                    // rebuilds the list layout; this run returns before it sets the height, margin
                    // or fade.
                    if (productSpacingDecoration.isCompact != z) {
                        productSpacingDecoration.isCompact = z;
                        this.recyclerView.invalidateItemDecorations();
                        this.recyclerView.post(new MixedMemberHeaderRunnable(this.activity));
                        return;
                    }
                    // In the example above, the height is min(312, 250) = 250; with no positive
                    // cap, the full 312 is used.
                    marginLayoutParams.height = i3 > 0 ? RangesKt.coerceAtMost(i2, i3) : i2;
                    LanveBexMixedMemberActivity lanveBexMixedMemberActivity2 = this.activity;
                    // A 12dp bottom margin is used only when the agreement tips view is GONE (8);
                    // otherwise the margin stays 0.
                    if (lanveBexMixedMemberActivity2.binding != null && lanveBexMixedMemberActivity2.binding.agreementTips.getVisibility() == 8) {
                        i = DensityUtils.dpToPx(12);
                    }
                    marginLayoutParams.bottomMargin = i;
                    // A new layout change listener is added on every run that reaches this point.
                    this.recyclerView.addOnLayoutChangeListener(new LanveBexMixedMemberActivity.LayoutChangeListener(this.activity));
                    this.recyclerView.setLayoutParams(marginLayoutParams);
                    // The fade is on only when the list was capped; removing the helper's pending
                    // update before posting it leaves a single queued copy.
                    ContentFadeHelper contentHelper = this.activity.contentHelper;
                    if (contentHelper != null) {
                        contentHelper.fadeEnabled = exceedsLimit;
                        contentHelper.updateFade();
                        View view = contentHelper.view;
                        n updateRunnable = contentHelper.updateRunnable;
                        view.removeCallbacks(updateRunnable);
                        view.post(updateRunnable);
                    }
                } else {
                    // With no positive value, compact mode is forced on and the decorations are
                    // invalidated only if it was off; the height is left as it was.
                    if (!productSpacingDecoration.isCompact) {
                        productSpacingDecoration.isCompact = true;
                        this.recyclerView.invalidateItemDecorations();
                    }
                    marginLayoutParams.bottomMargin = 0;
                    this.recyclerView.setLayoutParams(marginLayoutParams);
                    ContentFadeHelper contentHelper2 = this.activity.contentHelper;
                    if (contentHelper2 != null) {
                        // The fade is always off in this branch, and the helper is refreshed with
                        // the same remove-then-post step.
                        contentHelper2.fadeEnabled = false;
                        contentHelper2.updateFade();
                        View view2 = contentHelper2.view;
                        n updateRunnable2 = contentHelper2.updateRunnable;
                        view2.removeCallbacks(updateRunnable2);
                        view2.post(updateRunnable2);
                    }
                }
            }
        }
    }
}
