/*
 * Fills one login-method row with a caption built from the bean's method and content, and an icon
 * chosen from its platform.
 */
package com.renvozo.library.account.activity.viewmodel

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.LoginMethodBean

class LoginMethodViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder, so the layout passed to LoginMethodAdapter must contain these
     * ids.
     */
    private val loginIcon = itemView.findViewById<ImageView>(R.id.iv_login_icon)

    private val loginDesc = itemView.findViewById<TextView>(R.id.tv_login_desc)

    @SuppressLint("SetTextI18n")
    fun bindData(loginMethod: LoginMethodBean) {
        // Caption format is "method (content)"; for example, method "A" and content "b" show as "A
        // (b)".
        loginDesc!!.text = "${loginMethod.method} (${loginMethod.content})"
        // Which image appears for the platform value is decided by AccountSdkPlatform.
        AccountSdkPlatform.setImageResource(loginMethod.platform, loginIcon)
    }
}
