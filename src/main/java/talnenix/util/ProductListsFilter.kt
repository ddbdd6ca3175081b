/*
 * Removes every product list that has no products, reassigning product_list on the receiver
 * itself.
 */
package talnenix.util

import com.renvozo.library.talnenix.bean.ProductListsData

internal fun ProductListsData.filterEmptyProductLists() {
    product_list = product_list.filter { it.products.isNotEmpty() }
}
