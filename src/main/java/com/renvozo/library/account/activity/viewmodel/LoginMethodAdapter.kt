/*
 * Shows a fixed list of one saved account's login methods inside a switch-account row. The list is
 * taken once at construction and never changes. A null list counts as zero items, and only the
 * first and last rows get extra spacing.
 */
package com.renvozo.library.account.activity.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.MainApplication
import com.renvozo.library.account.bean.LoginMethodBean
import ui.display.DisplayUtils

/**
 * 展示登录方式相关的列表逻辑
 */
class LoginMethodAdapter(private val loginMethod: List<LoginMethodBean>?, private val layoutId: Int) :
    RecyclerView.Adapter<LoginMethodViewHolder>() {

    /**
     * A null list reports 0, so RecyclerView never asks this adapter to bind a row in that case.
     */
    override fun getItemCount(): Int {
        return loginMethod?.size ?: 0
    }

    override fun onBindViewHolder(loginMethodViewHolder: LoginMethodViewHolder, position: Int) {
        loginMethod!!.let {
            val item = it[position]
            loginMethodViewHolder.bindData(item)

            // 给首尾item修改margin
            loginMethodViewHolder.itemView.layoutParams =
                (loginMethodViewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin =
                        if (position == 0) {
                            DisplayUtils.dpToPx(
                                MainApplication.instance,
                                8f
                            )
                        } else {
                            0
                        }
                    // With three items, only rows 0 and 2 get the 8dp margin. With a single item,
                    // position 0 is also itemCount - 1, so that row gets 8dp above and below.
                    bottomMargin = if (position == (itemCount - 1)) {
                        DisplayUtils.dpToPx(
                            MainApplication.instance,
                            8f
                        )
                    } else {
                        0
                    }
                }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LoginMethodViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val itemView = inflater.inflate(layoutId, viewGroup, false)
        return LoginMethodViewHolder(itemView)
    }
}
