/*
 * Sizes the mixed-member activity's product RecyclerView to its content plus 4dp, capped by the
 * activity's maximum list height, and keeps the item decoration and overflow indicator in step.
 * When the fit state changes, it only updates the decoration and posts a resync, so sizing happens
 * on a later pass with the decoration already correct. Nothing is done while skipHeightSync is set
 * or when the list's layout params are not LinearLayoutCompat params.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.analytics.sdk.db.IndexedRunnable;
import com.renvozo.library.appcia.crash.core.ScoutAnrRunnable;

import kotlin.ranges.RangesKt;

import binding.MemberBannerHolder;
import com.renvozo.library.mtsubxml.util.DensityUtils;

public final class MemberLayoutSyncTask implements Runnable {
    public final LanveBexMixedMemberActivity activity;
    public final RecyclerView recyclerView;
    /**
     * Measured content height in pixels; zero or less takes the empty-content branch.
     */
    public final int extraHeight;

    public MemberLayoutSyncTask(LanveBexMixedMemberActivity lanveBexMixedMemberActivity, RecyclerView recyclerView, int extraHeight) {
        this.activity = lanveBexMixedMemberActivity;
        this.recyclerView = recyclerView;
        this.extraHeight = extraHeight;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LanveBexMixedMemberActivity activity = this.activity;
        boolean skipHeightSync = activity.skipHeightSync;
        ProductItemDecoration decoration = activity.itemDecoration;
        if (!skipHeightSync) {
            RecyclerView recyclerView = this.recyclerView;
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            LinearLayout.LayoutParams params;
            // Only LinearLayoutCompat params are adjusted; any other parent layout leaves the list
            // untouched.
            if (layoutParams instanceof LinearLayoutCompat.LayoutParams) {
                params = (LinearLayoutCompat.LayoutParams) layoutParams;
            } else {
                params = null;
            }
            if (params != null) {
                int contentHeight = this.extraHeight;
                boolean overflow = true;
                if (contentHeight > 0) {
                    // Example at a density where 4dp is 8px: content 300 gives a target of 308.
                    // With maxHeight 250 it overflows and the height becomes 250. With maxHeight 0
                    // or less there is no cap and no overflow.
                    int targetHeight = DensityUtils.dpToPx(4) + contentHeight;
                    int maxHeight = activity.getMaxListHeight();
                    if (maxHeight <= 0 || targetHeight <= maxHeight) {
                        overflow = false;
                    }
                    boolean fits = !overflow;
                    if (decoration.contentFits != fits) {
                        // Decoration state changed: re-run the sync after the next layout.
                        decoration.contentFits = fits;
                        recyclerView.invalidateItemDecorations();
                        recyclerView.post(new IndexedRunnable(activity, 1));
                        return;
                    }
                    params.height = maxHeight > 0 ? RangesKt.coerceAtMost(targetHeight, maxHeight) : targetHeight;
                    MemberBannerHolder binding = activity.binding;
                    // The 12dp bottom margin applies only when the bottom bar is gone; without a
                    // binding the margin is 0.
                    params.bottomMargin = binding != null && binding.bottomBar.getVisibility() == View.GONE ? DensityUtils.dpToPx(12) : 0;
                    recyclerView.addOnLayoutChangeListener(new LanveBexMixedMemberActivity.ListLayoutChangeListener(activity));
                    recyclerView.setLayoutParams(params);
                    OverflowIndicator indicator = activity.overflowIndicator;
                    if (indicator != null) {
                        indicator.overflow = overflow;
                        indicator.refresh();
                        View view = indicator.view;
                        ScoutAnrRunnable task = indicator.updateTask;
                        // Removing before posting leaves at most one pending copy of the indicator
                        // update on the view's queue.
                        view.removeCallbacks(task);
                        view.post(task);
                        return;
                    }
                } else {
                    // Empty content counts as fitting, so the decoration switches without a
                    // resync. params.height is left as it was and only the margin is reset.
                    if (!decoration.contentFits) {
                        decoration.contentFits = true;
                        recyclerView.invalidateItemDecorations();
                    }
                    params.bottomMargin = 0;
                    recyclerView.setLayoutParams(params);
                    OverflowIndicator indicator = activity.overflowIndicator;
                    if (indicator != null) {
                        indicator.overflow = false;
                        indicator.refresh();
                        View view = indicator.view;
                        ScoutAnrRunnable task = indicator.updateTask;
                        view.removeCallbacks(task);
                        view.post(task);
                    }
                }
            }
        }
    }
}
