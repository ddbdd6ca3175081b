package com.renvozo.library.mtsubxml.ui.product

import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.bean.ProductListData
import talnenix.util.ProductListHelper

/**
 * Products of the pay window's current tab, one row each; a tap selects the row. The presenters
 * read the selected product when the pay button is pressed.
 */
class LanveBexProductAdapter(
    /** Told the product the user selects. */
    private val onSelected: ((ProductListData.ListData) -> Unit)? = null
) : RecyclerView.Adapter<LanveBexProductAdapter.ProductViewHolder>() {

    var products: List<ProductListData.ListData> = emptyList()
        private set

    /** Id of the selected product ("" for none). */
    @JvmField
    var selectedProductId: String = ""

    /** The selection [clearSelection] removed, so a refresh can bring it back. */
    @JvmField
    var lastSelectedProductId: String = ""

    private val selectedIndex: Int
        get() = indexOfProduct(selectedProductId)

    /** The red-packet price animation runs on the next bind. */
    @JvmField
    var animateRedPacket: Boolean = false

    var recyclerView: RecyclerView? = null

    /**
     * Shows [productList]'s products; the selection is [selectedIndex] when in range, else the
     * preferred product, else the first.
     */
    fun updateProductList(productList: ProductListData, selectedIndex: Int = -1) {
        products = productList.data
        val index = when {
            selectedIndex in products.indices -> selectedIndex
            else -> products.indexOfFirst { it.preferred == 1 }.takeIf { it >= 0 }
                ?: if (products.isEmpty()) -1 else 0
        }
        selectedProductId = products.getOrNull(index)?.product_id.orEmpty()
    }

    fun getSelectedItem(): ProductListData.ListData? = products.getOrNull(selectedIndex)

    fun selectedProduct(): ProductListData.ListData? = getSelectedItem()

    /** The selected product (property form). */
    val selectedItem: ProductListData.ListData?
        @JvmName("selectedItemValue") get() = getSelectedItem()

    fun clearSelection() {
        lastSelectedProductId = selectedProductId
        selectedProductId = ""
    }

    /** Position of the product with [productId], -1 when it isn't shown. */
    fun indexOfProduct(productId: String): Int =
        if (productId.isEmpty()) -1 else products.indexOfFirst { it.product_id == productId }

    /** Centre of row [position] on screen (the recycler's centre while the row is not laid out). */
    fun getItemPoint(position: Int): Point {
        val rv = recyclerView ?: return Point(0, 0)
        val view = rv.findViewHolderForAdapterPosition(position)?.itemView ?: rv
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0] + view.width / 2, location[1] + view.height / 2)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val density = parent.resources.displayMetrics.density
        val view = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            val pad = (12 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        holder.text.text = product.product_name + "\n" + ProductListHelper.formatProductPrice(product)
        holder.text.isSelected = position == selectedIndex
        holder.text.alpha = if (position == selectedIndex) 1f else 0.6f
        holder.text.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedProductId = products[index].product_id
            notifyDataSetChanged()
            onSelected?.invoke(products[index])
        }
        animateRedPacket = false
    }

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view as TextView
    }
}
