/*
 * Builds the help center's two lists from an entry point code. initialize sorts question string
 * resource ids into a quick-tool list and an FAQ list, then wraps each list in a QuickToolAdapter
 * with its own row layout. Both adapters share one ViewHolder, which picks its binding by whether
 * the inflated row contains an iv_icon view. Rows without it get a numbered title, and rows with
 * it get a matching icon. Taps on either kind report the row's string id to onItemCLickListener.
 * That listener and both adapters are lateinit, so callers must call initialize and set the
 * listener before rows are shown or tapped.
 */
package com.renvozo.library.account.activity.help.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.open.MTAccount

class AccountSdkHelpCenterViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var faqAdapter: QuickToolAdapter
    lateinit var quickToolAdapter: QuickToolAdapter
    /**
     * The click lambdas read this field when a tap happens. A tap before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemCLickListener: OnItemClickListener

    /**
     * Quick tools always start with login method and bind method, and the FAQ list always ends
     * with logout results, then phone-or-email registered. For example, from = 4 gives quick tools
     * login, bind, mobile code and FAQ email code, forget password, logout, phone-or-email. An
     * unmatched value adds nothing in the when.
     */
    fun initialize(from: Int) {
        val hideForgetAndEmailRegistered = shouldHideForgetAndEmailRegisteredForEmailVerifyCode()
        val quickToolList = mutableListOf<Int>()
        val faqList = mutableListOf<Int>()
        val feedback = R.string.accountsdk_query_feedback
        val mobileVerifyCode = R.string.account_sdk_no_mobile_phone_verification_code_received
        val emailVerifyCode = R.string.account_sdk_no_email_verification_code_received
        val forgetAndEmailRegistered =
            R.string.accountsdk_login_forget_password
        quickToolList.add(R.string.accountsdk_query_login_method)
        quickToolList.add(R.string.accountsdk_query_bind_method)

        // Depending on the entry point, some questions move from the FAQ list to the quick tools
        when (from) {
            2, 3 -> {
                faqList.add(mobileVerifyCode)
                faqList.add(emailVerifyCode)
                faqList.add(forgetAndEmailRegistered)
            }
            4, 6 -> {
                quickToolList.add(mobileVerifyCode)
                faqList.add(emailVerifyCode)
                faqList.add(forgetAndEmailRegistered)
            }
            5, 7 -> {
                faqList.add(mobileVerifyCode)
                faqList.add(emailVerifyCode)
                quickToolList.add(forgetAndEmailRegistered)
            }
            8 -> {
                faqList.add(mobileVerifyCode)
                quickToolList.add(emailVerifyCode)
                faqList.add(forgetAndEmailRegistered)
            }
            else -> {}
        }
        faqList.add(R.string.account_sdk_query_logout_results)
        faqList.add(R.string.account_sdk_phone_or_email_is_registered)
        // Feedback is appended after the entry point items, so when it is present it is always the
        // last quick tool.
        if (MTAccount.isSupportFeedback()) {
            quickToolList.add(feedback)
        }

        if (hideForgetAndEmailRegistered) {
            quickToolList.removeAll { it == R.string.accountsdk_login_forget_password }
            faqList.removeAll {
                it == R.string.accountsdk_login_forget_password || it == R.string.account_sdk_email_is_registered
            }
        }

        // Both lists use the same adapter class. Only the layout differs, and the layout decides
        // which branch of bindView runs.
        faqAdapter = QuickToolAdapter(faqList, R.layout.accountsdk_help_center_faq_item)
        quickToolAdapter =
            QuickToolAdapter(quickToolList, R.layout.accountsdk_help_center_quick_tool_item)
    }

    private fun shouldHideForgetAndEmailRegisteredForEmailVerifyCode(): Boolean {
        return false
    }

    interface OnItemClickListener {
        fun onItemClick(stringId: Int)
    }

    /**
     * This class is inner so that it and its holders can reach the ViewModel's
     * onItemCLickListener.
     */
    inner class QuickToolAdapter(
        val list: List<Int>,
        val layoutId: Int
    ) : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindView(holder.itemView.context, list[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    layoutId,
                    parent, false
                )
            )
        }
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private var ivIcon: ImageView? = null
        /**
         * requireViewById throws if tv_question is missing, so every row layout must contain it.
         * The icon and index views are optional and stay null when absent.
         */
        private val tvTitle: TextView = itemView.requireViewById(R.id.tv_question)
        private var tvIndex: TextView? = null

        init {
            ivIcon = itemView.findViewById(R.id.iv_icon)
            tvIndex = itemView.findViewById(R.id.tv_question_index)
        }

        @SuppressLint("SetTextI18n")
        fun bindView(context: Context, stringId: Int, position: Int) {
            // A layout without iv_icon takes the FAQ path. For example, position 2 shows "3" plus
            // the comma text, or no number at all if the layout has no index view.
            if (ivIcon == null) {
                tvIndex?.text = (position + 1).toString() + context.getString(R.string.account_sdk_comma)
                tvTitle.setText(context.getString(stringId))
                // In this path the whole row is clickable. In the icon path below, only the icon
                // and the title are.
                itemView.setOnClickListener { onItemCLickListener.onItemClick(stringId) }
                return
            }
            tvTitle.setText(stringId)
            // This chain covers all six ids that initialize can place in the quick-tool list, each
            // mapped to the drawable of the same name.
            if (stringId == R.string.accountsdk_login_forget_password) {
                ivIcon?.setImageResource(R.drawable.accountsdk_login_forget_password)
            } else if (stringId == R.string.accountsdk_query_login_method) {
                ivIcon?.setImageResource(R.drawable.accountsdk_query_login_method)
            } else if (stringId == R.string.accountsdk_query_bind_method) {
                ivIcon?.setImageResource(R.drawable.accountsdk_query_bind_method)
            } else if (stringId == R.string.account_sdk_no_email_verification_code_received) {
                ivIcon?.setImageResource(R.drawable.account_sdk_no_email_verification_code_received)
            } else if (stringId == R.string.account_sdk_no_mobile_phone_verification_code_received) {
                ivIcon?.setImageResource(R.drawable.account_sdk_no_mobile_phone_verification_code_received)
            } else if (stringId == R.string.accountsdk_query_feedback) {
                ivIcon?.setImageResource(R.drawable.accountsdk_query_feedback)
            }
            // Both listeners report the same stringId, so tapping either the icon or the title has
            // the same effect.
            ivIcon?.setOnClickListener { onItemCLickListener.onItemClick(stringId) }
            tvTitle.setOnClickListener { onItemCLickListener.onItemClick(stringId) }
        }
    }
}
