/*
 * Binds one saved account row: avatar, VIP badge, nickname, a login description with an arrow, and
 * a nested login-method list backed by LoginMethodAdapter. Whether the nested list is open is
 * stored on the bean. showOrHideLoginMethod flips that flag, and bindData restores the state when
 * the row is rebound. The edit-mode flag and the current user id from MTAccount decide which
 * buttons show and whether a tap reaches the listener. getLoginDesc builds the arrow text used on
 * both paths.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.main.MainApplication
import com.renvozo.library.account.R
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkAppUtils
import com.renvozo.library.account.util.AccountSdkImageLoadUtils
import com.renvozo.library.account.widget.AccountImageSpan
import ui.display.DisplayUtils

/**
 * 切换账号列表的item的viewHolder
 */
class SwitchAccountViewHolder constructor(val activity: Activity, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * requireViewById throws if the id is absent, so a layout mismatch fails when the holder is
     * created rather than later.
     */
    private val ivAvatar: ImageView = itemView.requireViewById(R.id.iv_avatar)
    private val tvNickname: TextView = itemView.requireViewById(R.id.tv_nick_name)
    private val tvClear: TextView = itemView.requireViewById(R.id.tv_clear)
    private val ivCurrentAccount: ImageView = itemView.requireViewById(R.id.iv_current_account)
    private val ivVipIcon: ImageView = itemView.requireViewById(R.id.iv_vip_icon)
    private val tvLoginDesc: TextView = itemView.requireViewById(R.id.tv_login_desc)
    private val recyclerView: RecyclerView = itemView.requireViewById(R.id.recycler_view)
    private val clyContent: View = itemView.requireViewById(R.id.cly_content)
    private val shadow: View = itemView.requireViewById(R.id.shadow)

    /**
     * 获取登录描述信息，末尾附带表示展开、收起的箭头icon
     */
    private fun getLoginDesc(context: Context, loginDesc: String?, expandable: Boolean): SpannableString? {

        // Null or empty gives null, which the TextView shows as empty text; bindData then hides
        // the description.
        if (loginDesc.isNullOrEmpty()) {
            return null
        }

        // For example, "abc" becomes "abc  " (length 5). The span covers index 3 to 4, so the
        // first added space is drawn as the arrow and the second leaves a gap after it.
        val showDesc = "$loginDesc  " // 多加了空格，以便给箭头icon留出空间
        return SpannableString(showDesc).apply {
            // 显示展开或者收起的小箭头
            val icon = if (expandable) {
                context.getDrawable(R.drawable.account_sdk_icons_community_text_down)
            } else {
                context.getDrawable(R.drawable.account_sdk_icons_community_text_up)
            } ?: return@apply

            // The span draws using these bounds, so the arrow is always 10dp square regardless of
            // the drawable's own size.
            icon.setBounds(
                0,
                0,
                DisplayUtils.dpToPx(MainApplication.instance, 10f),
                DisplayUtils.dpToPx(MainApplication.instance, 10f)
            )
            setSpan(
                AccountImageSpan(icon, false),
                loginDesc.length,
                loginDesc.length + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // 展示或者隐藏下拉列表框
    private fun showOrHideLoginMethod(accountSdkUserHistoryBean: AccountSdkUserHistoryBean) {
        // The nested list's current visibility is treated as the open/closed state. The bean flag
        // is updated to match, so a later rebind shows the same state.
        if (View.GONE == recyclerView.visibility) {
            shadow.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            tvLoginDesc.text = accountSdkUserHistoryBean.platform
            tvLoginDesc.text = getLoginDesc(tvLoginDesc.context, accountSdkUserHistoryBean.loginHistory, false)
            accountSdkUserHistoryBean.isShowLoginMethodList = true

            // 显示登录方式的下拉列表，统计【切换账号】页面的行为。
            AccountStatisApi.requestStatics(
                activity, SceneType.FULL_SCREEN, "15",
                "2", "C15A2L1S5"

            )
            AccountAnalytics.userClickInFullScreen(ScreenName.SWITCH, "drop_down")
        } else {
            shadow.visibility = View.GONE
            recyclerView.visibility = View.GONE
            tvLoginDesc.text = accountSdkUserHistoryBean.platform
            tvLoginDesc.text =
                getLoginDesc(tvLoginDesc.context, accountSdkUserHistoryBean.loginHistory, true)
            accountSdkUserHistoryBean.isShowLoginMethodList = false
        }
    }


    fun bindData(
        accountSdkUserHistoryBean: AccountSdkUserHistoryBean,
        inEditMode: Boolean,
        onItemClickListener: OnItemClickListener?
    ) {
        // 绑定头像url
        val avatarUrl = accountSdkUserHistoryBean.avatar
        // The default head image is set only when the tag stored under the view's own id differs
        // from the new avatar URL. The real avatar is loaded further below.
        if (avatarUrl != ivAvatar.getTag(ivAvatar.id)) {
            ivAvatar.setImageResource(R.drawable.accountsdk_default_head_ic)
        }

        // 是否显示vip标识
        val vipIcon = accountSdkUserHistoryBean.vip?.vipIcon

        // The badge is shown only for a non-empty VIP icon. Otherwise it is GONE and takes no
        // space.
        if (!vipIcon.isNullOrEmpty()) {
            ivVipIcon.visibility = View.VISIBLE
            AccountSdkImageLoadUtils.loadVipIcon(ivVipIcon, vipIcon)
        } else {
            ivVipIcon.visibility = View.GONE
        }

        // 绑定登录方式的展示与隐藏
        // 倘若编辑模式 || 登录方式列表为空的话，不显示登录的悬浮box
        val loginMethodList = accountSdkUserHistoryBean.loginMethodList

        // 倘若不在编辑状态并且有登录方式的话, 展示登录方式的弹框，并且给文字展示加一个展开方向的小箭头
        tvLoginDesc.text = if (inEditMode || loginMethodList.isNullOrEmpty()) {
            accountSdkUserHistoryBean.loginHistory
        } else {
            getLoginDesc(
                tvLoginDesc.context,
                accountSdkUserHistoryBean.loginHistory,
                !accountSdkUserHistoryBean.isShowLoginMethodList
            )
        }

        // This handler keeps the inEditMode value of this bind. Toggling edit mode rebinds every
        // row, which replaces it.
        tvLoginDesc.setOnClickListener {
            if (!inEditMode) {
                accountSdkUserHistoryBean.loginMethodList?.apply {
                    if (this.isNotEmpty()) {
                        showOrHideLoginMethod(accountSdkUserHistoryBean)
                    }
                }
            }
        }

        // 倘若当前为编辑状态的话 || 未展开登录方式列表 那么存在登录方式，也不展示
        recyclerView.visibility = when {
            // Edit mode hides the list without clearing the bean flag, so the list is visible
            // again after leaving edit mode if it was open before.
            inEditMode -> View.GONE
            accountSdkUserHistoryBean.isShowLoginMethodList -> View.VISIBLE
            else -> View.GONE
        }

        shadow.visibility = recyclerView.visibility
        // A fresh adapter is created on every bind, so a holder recycled from another account
        // shows only this bean's methods.
        recyclerView.adapter = LoginMethodAdapter(
            accountSdkUserHistoryBean.loginMethodList,
            R.layout.account_sdk_login_method_item
        )

        // 绑定昵称的展示
        val params = tvNickname.layoutParams as ConstraintLayout.LayoutParams
        // The current account gets no clear button, a check mark outside edit mode, and its real
        // nickname and avatar. Other accounts get a clear button only in edit mode, an encoded
        // nickname and a blurred avatar.
        if (MTAccount.getUserId() == accountSdkUserHistoryBean.uid) {
            // 当前账号，不显示清除按钮
            ivCurrentAccount.visibility = if (inEditMode) View.GONE else View.VISIBLE
            tvClear.visibility = View.GONE

            // 当前账号绑定原始昵称
            tvNickname.text = accountSdkUserHistoryBean.screen_name

            // 当前账号，显示原始头像
            AccountSdkImageLoadUtils.loadAvatar(ivAvatar, accountSdkUserHistoryBean.avatar)

        } else {
            // 非当前账号，根据编辑态，决定是否显示清除按钮
            tvClear.visibility = if (inEditMode) View.VISIBLE else View.GONE
            ivCurrentAccount.visibility = View.GONE
            // 非当前账号绑定编码后的昵称
            tvNickname.text = AccountSdkAppUtils.getEncodeNickName(accountSdkUserHistoryBean.screen_name)

            // 非当前账号，显示模糊头像
            AccountSdkImageLoadUtils.loadAvatarWithBlur(ivAvatar, accountSdkUserHistoryBean.avatar)
        }

        // 绑定昵称与登录方式的约束，保证位置正确
        val desc = tvLoginDesc.text
        // With no description, the bottom is tied to the parent and the description is hidden so the
        // nickname sits in the right place.
        if (desc.isEmpty()) {
            // A null loginHistory also lands here, because a TextView given null text reads back
            // as empty.
            params.bottomToBottom = ConstraintSet.PARENT_ID
            tvLoginDesc.visibility = View.GONE
        } else {
            params.bottomToBottom = ConstraintSet.UNSET
            tvLoginDesc.visibility = View.VISIBLE
        }
        // Reassigning the params is what applies the changed bottom constraint.
        tvNickname.layoutParams = params

        // 绑定点击事件
        if (null != onItemClickListener) {
            // A content tap goes through handleItemClick, while the clear button calls
            // onItemClearClick directly.
            clyContent.setOnClickListener { v ->
                handleItemClick(
                    inEditMode,
                    accountSdkUserHistoryBean,
                    onItemClickListener,
                    v
                )
            }
            tvClear.setOnClickListener { onItemClickListener.onItemClearClick(accountSdkUserHistoryBean) }
        }
    }

    companion object {
        /**
         * Taps are ignored in edit mode and on the logged-in account, so onItemClick only ever
         * receives a different account.
         */
        private fun handleItemClick(
            inEditMode: Boolean,
            accountSdkUserHistoryBean: AccountSdkUserHistoryBean,
            onItemClickListener: OnItemClickListener,
            v: View
        ) {
            // 编辑状态 或 点击的是当前账号
            if (inEditMode || MTAccount.getUserId() == accountSdkUserHistoryBean.uid) {
                return
            }
            onItemClickListener.onItemClick(accountSdkUserHistoryBean)
        }
    }
}
