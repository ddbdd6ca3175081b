/*
 * Runnable that sets the height and bottom margin of the product RecyclerView. It sums the
 * children's heights and vertical margins with the list padding, swaps the selected product's
 * explain text height for the activity's explain area height, and records the result in the
 * activity's per-page field. It then adds 4dp and caps the height at the activity's max list
 * height. When the shared ProductSpacingDecoration's compact flag must change, it flips the flag,
 * invalidates decorations and reposts activity.updateProductListHeight instead of applying a
 * height. It also sets fadeEnabled on the activity's fade helper and reposts that helper's update.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.mtsubxml.util.DensityUtils;

import com.renvozo.library.talnenix.bean.ProductListData;

import databinding.VipSubViews;

import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.RangesKt;

/**
 * 更新列表高度与底部边距
 */
public final class RecyclerPaddingUpdater implements Runnable {

    public final RecyclerView recyclerView;

    public final LanveBexNonmemberActivity activity;
    /**
     * Picks the static productListData over productList, and makes the final height the largest
     * stored page height.
     */
    public final boolean hasCombinationPrice;
    public final ProductListData productList;
    /**
     * Starting desired height, kept unchanged when the list has no children.
     */
    public final int fallbackHeight;

    public RecyclerPaddingUpdater(RecyclerView recyclerView, LanveBexNonmemberActivity activity, boolean hasCombinationPrice, ProductListData productList, int fallbackHeight) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.hasCombinationPrice = hasCombinationPrice;
        this.productList = productList;
        this.fallbackHeight = fallbackHeight;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams firstParams = recyclerView.getLayoutParams();
        LinearLayout.LayoutParams params;
        if (firstParams instanceof LinearLayoutCompat.LayoutParams) {
            params = (LinearLayoutCompat.LayoutParams) firstParams;
        } else {
            params = null;
        }

        // The list must sit in a LinearLayoutCompat; any other params type leaves the list
        // untouched.
        if (params == null) return;

        ProductSpacingDecoration decoration = activity.itemDecoration;

        int childCount = recyclerView.getChildCount();
        int maxChildBottom;
        if (childCount == 0) {
            maxChildBottom = 0;
        } else {
            int paddingTop = recyclerView.getPaddingTop();
            int paddingBottom = recyclerView.getPaddingBottom();
            int contentHeight = paddingTop + paddingBottom;
            int childCount2 = recyclerView.getChildCount();
            for (int i = 0; i < childCount2; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != null) {
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    ViewGroup.MarginLayoutParams marginParams;
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    } else {
                        marginParams = null;
                    }
                    // A child without MarginLayoutParams adds only its height. Example: padding
                    // 8+8 and two children of 100 with margins 4/4 give 16+108+108=232.
                    contentHeight += child.getHeight() + (marginParams != null ? marginParams.topMargin : 0) + (marginParams != null ? marginParams.bottomMargin : 0);
                }
            }
            maxChildBottom = contentHeight;
        }
        int desiredHeight = fallbackHeight;

        if (maxChildBottom > 0) {
            ProductListData selectedProductList = hasCombinationPrice ? LanveBexNonmemberActivity.productListData : productList;
            int measuredContentHeight = maxChildBottom;
            ProductListData.ListData listData = activity.currentProduct;
            if (listData == null) {
                listData = LanveBexNonmemberActivity.findDefaultProduct();
                // With no current or default product, return before touching params, decoration or
                // fade.
                if (listData == null) return;
            }
            ProductListData.ListData selectedData = listData;
            // The combination product replaces the selected one unless promotion_switch is 1.
            if (selectedData.getCombination_product() != null && selectedData.getPromotion_switch() != 1) {
                ProductListData.ListData combination_product = selectedData.getCombination_product();
                if (combination_product != null) {
                    selectedData = combination_product;
                }
            }
            ProductListData.BottomExplain bottom_explain = selectedData.getBottom_explain();
            String explain = null;
            if (bottom_explain != null) {
                explain = bottom_explain.getExplain();
            }
            int explainTextHeight = activity.measureTextHeight(explain != null ? explain : "");
            // Example: content 300, text 40, explain area 60 gives 320. With an explain area of 20
            // the result is 280, which the next line raises back to 300.
            int availableHeight = measuredContentHeight - explainTextHeight + activity.measureExplainHeight(selectedProductList);
            availableHeight = Math.max(availableHeight, measuredContentHeight);
            // Only pages 1 to 3 record a height; any other page stores nothing.
            switch (activity.currentPage) {
                case 1:
                    activity.retainStep = availableHeight;
                    break;
                case 2:
                    activity.spacingMedium = availableHeight;
                    break;
                case 3:
                    activity.spacingLarge = availableHeight;
                    break;
                default:
                    break;
            }

            if (hasCombinationPrice) {
                int[] heights = new int[4];
                heights[0] = activity.retainStep;
                heights[1] = activity.spacingMedium;
                heights[2] = activity.spacingLarge;
                heights[3] = desiredHeight;
                // maxOf returns the largest of availableHeight and the four entries, so the list
                // takes the tallest height seen on any page.
                desiredHeight = ComparisonsKt.maxOf(availableHeight, heights);
            } else {
                desiredHeight = Math.max(availableHeight, desiredHeight);
            }
        }

        if (desiredHeight > 0) {
            int newSpacing = DensityUtils.dpToPx(4) + desiredHeight;
            int maxVisibleHeight = activity.getMaxListHeight();
            // A max of 0 or less means no limit, so the list never scrolls in that case.
            boolean shouldScroll = maxVisibleHeight > 0 && newSpacing > maxVisibleHeight;
            boolean shouldBeCompact = !shouldScroll;

            // When the flag changes, no height is applied on this pass. The reposted pass runs
            // with the flag already matching and then reaches the sizing below.
            if (decoration.isCompact != shouldBeCompact) {
                decoration.isCompact = shouldBeCompact;
                recyclerView.invalidateItemDecorations();
                recyclerView.post(activity::updateProductListHeight);
                return;
            }

            // Example: newSpacing 520 and max 480 give 480, with shouldScroll true.
            int finalHeight = maxVisibleHeight > 0 ? RangesKt.coerceAtMost(newSpacing, maxVisibleHeight) : newSpacing;
            int bottomMarginDp = 0;
            VipSubViews binding = activity.binding;
            // Visibility 8 is View.GONE; the 12dp margin is added only when the bottom layout is
            // gone.
            if (binding != null && binding.bottomLayout.getVisibility() == 8) {
                bottomMarginDp = DensityUtils.dpToPx(12);
            }

            params.height = finalHeight;
            params.bottomMargin = bottomMarginDp;
            recyclerView.setLayoutParams(params);

            RecyclerViewFadeHelper controller = activity.autoScroller;
            if (controller != null) {
                controller.fadeEnabled = shouldScroll;
                controller.updateFadeVisibility();

                // Remove before posting so at most one update runnable is pending.
                controller.recyclerView.removeCallbacks(controller.updateRunnable);
                controller.recyclerView.post(controller.updateRunnable);
            }
        } else {
            // With a non-positive height the list keeps its height, turns compact, loses its
            // bottom margin and disables fading.
            if (!decoration.isCompact) {
                decoration.isCompact = true;
                recyclerView.invalidateItemDecorations();
            }
            params.bottomMargin = 0;
            recyclerView.setLayoutParams(params);

            RecyclerViewFadeHelper controller2 = activity.autoScroller;
            if (controller2 != null) {
                controller2.fadeEnabled = false;
                controller2.updateFadeVisibility();

                controller2.recyclerView.removeCallbacks(controller2.updateRunnable);
                controller2.recyclerView.post(controller2.updateRunnable);
            }
        }
    }
}
