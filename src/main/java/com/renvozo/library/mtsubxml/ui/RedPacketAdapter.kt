package com.renvozo.library.mtsubxml.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.bean.ProductListsData

/**
 * Rows of the red-packet dialog: one line per red-envelope promotion with its amount.
 */
class RedPacketAdapter : RecyclerView.Adapter<RedPacketAdapter.Holder>() {
    var items: List<ProductListsData.RedEnvelopePromotionInner> = emptyList()

    // View type of every row (the dialog sets it to its style).
    var itemType: Int = 0

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(parent.context).apply {
            gravity = Gravity.CENTER
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = items[position].promotion_num.toString()
    }
}
