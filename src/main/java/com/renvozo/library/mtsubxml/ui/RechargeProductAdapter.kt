package com.renvozo.library.mtsubxml.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pricing.ProductPriceFormatter
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.utils.TalneNixAdapterUtils
import com.renvozo.library.mtsubxml.util.dpToPx

/**
 * Rows of the recharge panels: one line per virtual-currency product (name and price); a tap
 * picks the product to buy.
 */
class RechargeProductAdapter(
    private val products: List<ProductListData.ListData>,
    private val onPick: (ProductListData.ListData) -> Unit
) : RecyclerView.Adapter<RechargeProductAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(parent.context).apply {
            minHeight = 48.dpToPx()
            textSize = 15f
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = products[position]
        val price = ProductPriceFormatter.formatAmountWithDefaultUnit(
            TalneNixAdapterUtils.getPaymentAmountYuan(2, product.price),
            product.money_symbol
        )
        holder.textView.text = "${product.product_name}  $price"
        holder.textView.isSelected = product.preferred == 1
        holder.textView.setOnClickListener { onPick(product) }
    }
}
