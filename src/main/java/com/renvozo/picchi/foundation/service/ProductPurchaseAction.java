/*
 * Click action that starts a purchase of one product list entry through the pay window presenter.
 */
package com.renvozo.picchi.foundation.service;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProductPurchaseAction implements Function0<Unit> {

        public final VipPayWindow presenter;
        public final ProductListData.ListData listData;
        /**
         * Its type has a one-letter name; the value is handed to startPurchase as given.
         */
        public final androidx.fragment.app.t fragment;

        public ProductPurchaseAction(VipPayWindow presenter, ProductListData.ListData listData, androidx.fragment.app.t fragment) {
            this.presenter = presenter;
            this.listData = listData;
            this.fragment = fragment;
        }

        @Override
        public Unit invoke() {
            // pageState and sourceKey are read from the presenter when the action runs, not when
            // it is built, so changes made in between are used; the third argument is always true.
            presenter.startPurchase(listData, fragment, true, presenter.pageState, presenter.sourceKey);
            return Unit.INSTANCE;
        }
    }
