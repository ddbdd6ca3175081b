/*
 * Bridges a tap to a product callback: on invoke it reads the current product from the stored
 * TokenRechargeItem and passes it to onProductList.
 */
package com.renvozo.picchi.business.subscription;

import com.renvozo.library.talnenix.bean.ProductListData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProductListCallback implements Function0<Unit> {
  public final Function1 onProductList;
  public final TokenRechargeItem listHolder;

  public ProductListCallback(Function1 onProductList, TokenRechargeItem listHolder) {
    super();
    this.onProductList = onProductList;
    this.listHolder = listHolder;
  }

  @Override
  public final Unit invoke() {
    // The product is read at invoke time, not at construction, and goes to the raw Function1
    // without a null check.
    ProductListData.ListData listData = this.listHolder.getProduct();
    this.onProductList.invoke(listData);
    return Unit.INSTANCE;
  }
}
