/*
 * Sets adapter.containerWidth to the width needed by the widest product. For each item it takes
 * the largest of its name, description and formatted price text widths, adds 4 dp of padding and
 * keeps the running maximum. It then notifies the adapter so rows rebind with the new width.
 */
package com.renvozo.library.mtsubxml.ui.product;

import com.renvozo.library.talnenix.bean.ProductListData;

import com.renvozo.library.mtsubxml.util.DensityUtils;
import app.pricing.ProductPriceFormatter;
import talnenix.util.ProductListHelper;

public final class ProductWidthCalculator implements Runnable {
    public final LanveBexProductAdapter adapter;
    public ProductWidthCalculator(LanveBexProductAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void run() {
        float maxWidth = 0;
        // The width is reset first so it can also shrink. An empty product list leaves it at 0.
        adapter.containerWidth = 0f;
        // 遍历所有数据
        for (ProductListData.ListData dataItem : adapter.products) {
            // 1. 测量主标题宽度
            float mainWidth = LanveBexProductAdapter.measureTextWidth(adapter, dataItem.getProduct_name());

            // 2. 测量副标题宽度
            float subWidth = LanveBexProductAdapter.measureTextWidth(adapter, ProductListHelper.getDisplayDesc(dataItem));

            // maxWidth is reassigned for each item, not carried over, so it holds only this item's
            // widest text. The maximum across items lives in containerWidth.
            maxWidth = Math.max(mainWidth, subWidth);

            // 3. 测量价格宽度（包含货币符号和价格）
            float priceWidth = LanveBexProductAdapter.measureTextWidth(adapter,
                    ProductPriceFormatter.formatProductPrice(ProductListHelper.formatPrice(dataItem, 6), dataItem));

            // 4. 取三者最大值并累加内边距
            maxWidth = Math.max(maxWidth, priceWidth);
            float currentWidth = maxWidth + DensityUtils.dpToPx(4f); // 内边距padded

            // 5. 更新全局最大宽度
            if (currentWidth > adapter.containerWidth) {
                // A strict comparison keeps the first width found when items tie.
                adapter.containerWidth = currentWidth;
            }
        }

        // 通知布局更新（需在UI线程执行）
        adapter.notifyDataSetChanged();
    }
}
