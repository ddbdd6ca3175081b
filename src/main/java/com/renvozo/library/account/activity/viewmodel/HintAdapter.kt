/*
 * Single-row RecyclerView adapter whose only item is the switch-account hint layout, shown or
 * collapsed according to showHint.
 */
package com.renvozo.library.account.activity.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R

class HintAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var showHint: Boolean = false
        set(value) {
            field = value
            // Rebinds the single row so that onBindViewHolder applies the new visibility.
            notifyItemRangeChanged(0, 1)
        }

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // GONE keeps the row in the adapter but makes it take no space.
        holder.itemView.visibility = if (showHint) View.VISIBLE else View.GONE

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.accountsdk_switch_account_hint, parent, false)
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract and no view
        // lookups are needed.
        return object : RecyclerView.ViewHolder(itemView) {}
    }
}
