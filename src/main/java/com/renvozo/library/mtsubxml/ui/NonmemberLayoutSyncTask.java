/*
 * Sizes the nonmember activity's product RecyclerView from its laid-out children. It swaps the
 * selected product's bottom-explanation height for the list-wide explanation height and records
 * the result for the current tab. The list height is then set to that measure plus 4dp, capped by
 * the activity's maximum list height. In combined mode the height is the largest of all stored tab
 * heights and minHeight. A change in decoration fit is applied first, and a
 * NonmemberHeightResyncTask is posted instead of sizing. The overflow indicator is refreshed to
 * match.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.appcia.crash.core.ScoutAnrRunnable;
import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.RangesKt;

import binding.NonmemberBannerHolder;
import com.renvozo.library.mtsubxml.util.DensityUtils;

public final class NonmemberLayoutSyncTask implements Runnable {
    public final RecyclerView recyclerView;
    public final LanveBexNonmemberActivity activity;
    public final boolean hasCombination;
    public final ProductListData listData;
    /**
     * Floor for the height in pixels; it is also the height used when the children measure zero.
     */
    public final int minHeight;

    public NonmemberLayoutSyncTask(RecyclerView recyclerView, LanveBexNonmemberActivity lanveBexNonmemberActivity, boolean hasCombination, ProductListData productListData, int minHeight) {
        this.recyclerView = recyclerView;
        this.activity = lanveBexNonmemberActivity;
        this.hasCombination = hasCombination;
        this.listData = productListData;
        this.minHeight = minHeight;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        String explain = null;
        LinearLayout.LayoutParams params;
        if (layoutParams instanceof LinearLayoutCompat.LayoutParams) {
            params = (LinearLayoutCompat.LayoutParams) layoutParams;
        } else {
            params = null;
        }
        if (params != null) {
            LanveBexNonmemberActivity activity = this.activity;
            ProductItemDecoration decoration = activity.itemDecoration;
            int contentHeight;
            // An empty list measures zero, so the height falls back to minHeight.
            if (recyclerView.getChildCount() == 0) {
                contentHeight = 0;
            } else {
                // Sum the padding and the heights and margins of all children.
                int paddingTop = recyclerView.getPaddingTop();
                contentHeight = recyclerView.getPaddingBottom() + paddingTop;
                int childCount = recyclerView.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View child = recyclerView.getChildAt(index);
                    if (child != null) {
                        ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
                        ViewGroup.MarginLayoutParams marginParams;
                        // Children whose params carry no margins add only their height.
                        if (childLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                            marginParams = (ViewGroup.MarginLayoutParams) childLayoutParams;
                        } else {
                            marginParams = null;
                        }
                        contentHeight = child.getHeight() + (marginParams != null ? marginParams.topMargin : 0)
                                + (marginParams != null ? marginParams.bottomMargin : 0) + contentHeight;
                    }
                }
            }
            int height = this.minHeight;
            boolean overflow = true;
            if (contentHeight > 0) {
                boolean hasCombination = this.hasCombination;
                // Combined mode reads the activity's static combined product list; otherwise the
                // list passed in is used.
                ProductListData productList = hasCombination ? LanveBexNonmemberActivity.combinedProductList : this.listData;
                ProductListData.ListData selected = activity.selectedProduct;
                // With no selection, the default product is used; if that is null too, the task
                // returns without touching the layout.
                if (selected == null) {
                    selected = LanveBexNonmemberActivity.getDefaultProduct();
                    if (selected == null) {
                        return;
                    }
                }
                // A product with a combination counterpart takes that counterpart's explanation,
                // unless its promotion switch is 1.
                if (selected.getCombination_product() != null && selected.getPromotion_switch() != 1) {
                    ProductListData.ListData combination = selected.getCombination_product();
                    if (combination != null) {
                        selected = combination;
                    }
                }
                ProductListData.BottomExplain bottomExplain = selected.getBottom_explain();
                if (bottomExplain != null) {
                    explain = bottomExplain.getExplain();
                }
                // The measure never drops below the raw content height, and a null explanation is
                // measured as an empty string. Example: content 400, selected explanation 60 and
                // list explanation 90 give 430. With a list explanation of 40 the result would be
                // 380, which is raised back to 400.
                int measured = RangesKt.coerceAtLeast(contentHeight - activity.getExplainHeight(explain == null ? "" : explain) + activity.getListExplainHeight(productList), contentHeight);
                // Only tabs 1 to 3 store their measure; any other tab still sizes the list but
                // records nothing.
                switch (activity.selectedTab) {
                    case 1:
                        activity.firstTabHeight = measured;
                        break;
                    case 2:
                        activity.secondTabHeight = measured;
                        break;
                    case 3:
                        activity.thirdTabHeight = measured;
                        break;
                    default:
                        break;
                }
                if (hasCombination) {
                    // Combined mode takes the largest of this measure, whatever each tab field
                    // currently holds, and minHeight.
                    height = ComparisonsKt.maxOf(measured, new int[]{activity.firstTabHeight, activity.secondTabHeight, activity.thirdTabHeight, height});
                } else {
                    // Outside combined mode, only this measure and minHeight compete; both are
                    // positive here, so the height stays above zero.
                    height = Math.max(measured, height);
                }
            }
            if (height > 0) {
                // Example at a density where 4dp is 8px: a height of 430 gives a target of 438. A
                // maxHeight of 400 caps it at 400 and flags overflow, while a maxHeight of 0 or
                // less means no cap.
                int targetHeight = DensityUtils.dpToPx(4) + height;
                int maxHeight = activity.getMaxListHeight();
                if (maxHeight <= 0 || targetHeight <= maxHeight) {
                    overflow = false;
                }
                boolean fits = !overflow;
                if (decoration.contentFits != fits) {
                    // Decoration state changed: re-run the sync after the next layout.
                    decoration.contentFits = fits;
                    recyclerView.invalidateItemDecorations();
                    recyclerView.post(new NonmemberHeightResyncTask(activity));
                    return;
                }
                params.height = maxHeight > 0 ? RangesKt.coerceAtMost(targetHeight, maxHeight) : targetHeight;
                NonmemberBannerHolder binding = activity.binding;
                // The 12dp bottom margin applies only when the bottom bar is gone; without a
                // binding the margin is 0.
                params.bottomMargin = binding != null && binding.bottomBar.getVisibility() == View.GONE ? DensityUtils.dpToPx(12) : 0;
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
                // Reached only when the children measure zero and minHeight is 0 or less. The list
                // then counts as fitting and keeps its current height.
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
