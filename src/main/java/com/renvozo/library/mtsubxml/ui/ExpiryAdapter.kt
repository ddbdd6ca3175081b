/*
 * Fills one list row per expiry entry in days, pairing a formatted days-until-expiry label with
 * its amount. RecyclerView calls onCreateViewHolder to inflate the shared rights-info item layout
 * and onBindViewHolder to set both text views from the entry at that position.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.bean.AccountBalanceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R

/**
 *@description：美豆到期信息
 */
class ExpiryAdapter : RecyclerView.Adapter<ExpiryAdapter.ExpiryViewHolder>() {
    /**
     * Must be assigned before the adapter is attached, because getItemCount reads it and a
     * lateinit read throws while it is unset.
     */
    lateinit var days:List<AccountBalanceData.MDDayNum>

    private var inflater: LayoutInflater? = null

    override fun getItemCount() = days.size

    override fun onBindViewHolder(holder: ExpiryViewHolder, position: Int) {
        // The localized template is used as a format string, with the entry's day number inserted
        // as its single argument.
        holder.dayView.text = String.format(RuntimeInfo.getApplicationContext()?.resources?.getString(R.string.talnenix_md_expires_in_days).toString(), days[position].day.toString())
        holder.numView.text = days[position].num.toString()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ExpiryViewHolder {
        // The inflater comes from the first parent that asks for a row and is reused for every
        // later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }

        val inflate =
            inflater!!.inflate(R.layout.talnenix_vip__item_vip_sub_rights_info_item, parent, false)

        return ExpiryViewHolder(inflate)
    }

    class ExpiryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayView = itemView.requireViewById<TextView>(R.id.talnenix_vip__rights_info_item_tv1)
        val numView = itemView.requireViewById<TextView>(R.id.talnenix_vip__rights_info_item_tv2)
    }
}
