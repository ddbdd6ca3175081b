/*
 * Selects one product row in a VipProductItem on tap. The static selectedPosition is shared by
 * every listener, so tapping the row that is already selected does nothing. Otherwise the page
 * gets event 1, the shared position is updated, and the page reselects and refreshes its buy-gift
 * row from this product's data.
 */
package app.vip.product;

import android.view.View;

import app.recycler.RecyclerViewData;

import com.renvozo.library.talnenix.bean.ProductListData;

public final class ProductClickListener implements View.OnClickListener {

    public final int index;
    public final VipProductItem page;
    public final RecyclerViewData product;

    public ProductClickListener(int index, VipProductItem page,
            RecyclerViewData product) {
        this.index = index;
        this.page = page;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        if (VipProductItem.selectedPosition == index) return;

        VipProductItem page = this.page;
        page.dispatchEvent(1, index, v);

        VipProductItem.selectedPosition = index;

        page.selectItem();
        // The product's data must be a ProductListData.ListData, or this cast throws
        // ClassCastException.
        page.updateBuyGiftRow(
                (ProductListData.ListData) this.product.getData(),
                true,
                true);
    }
}
