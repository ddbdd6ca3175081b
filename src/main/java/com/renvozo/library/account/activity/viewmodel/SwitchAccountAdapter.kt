/*
 * Holds the saved accounts shown on the switch-account screen, along with the edit-mode flag and
 * click listener that every row reads when it is bound. Replacing the list or toggling edit mode
 * sends the RecyclerView notifications from the property setters, so callers only assign
 * properties. Each row is a SwitchAccountViewHolder, which also receives the activity for its
 * statistics call.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean

/**
 * 选择和切换账号的列表
 */
class SwitchAccountAdapter(val activity: Activity) : RecyclerView.Adapter<SwitchAccountViewHolder>() {

    var list: ArrayList<AccountSdkUserHistoryBean>? = null
        set(value) {
            // itemCount still reads the old list here because field is assigned afterwards. Going
            // from 3 items to 5 sends remove(0,3) then insert(0,5), and an empty or null side
            // skips its notification.
            val oldCount = itemCount
            if (oldCount != 0) {
                notifyItemRangeRemoved(0, oldCount)
            }
            field = value
            val size = value?.size ?: 0
            if (size != 0) {
                notifyItemRangeInserted(0, size)
            }
        }
    var onItemClickListener: OnItemClickListener? = null
    var inEditMode: Boolean = false
        set(value) {
            field = value
            // Rebinds every row so that clear buttons, arrows and click handling all pick up the
            // new flag.
            notifyItemRangeChanged(0, itemCount)
        }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * The row is found with indexOf, so the first element equal to the argument is the one
     * removed.
     */
    fun removeItem(accountSdkUserHistoryBean: AccountSdkUserHistoryBean) {
        list?.apply {
            val position = indexOf(accountSdkUserHistoryBean)
            if (position != -1) {
                this.removeAt(position)
            }
            notifyItemRemoved(position)
        }
    }

    override fun onBindViewHolder(viewHolder: SwitchAccountViewHolder, position: Int) {
        // Relies on list being non-null whenever itemCount is above zero, which getItemCount
        // guarantees.
        list!!.apply {
            val item = get(position)
            viewHolder.bindData(item, inEditMode, onItemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): SwitchAccountViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.account_sdk_switch_account_item, parent, false)
        return SwitchAccountViewHolder(activity, itemView)
    }
}
