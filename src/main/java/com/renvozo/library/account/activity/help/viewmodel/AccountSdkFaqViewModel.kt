/*
 * Builds the content of one FAQ screen. initialize maps a question's string resource id to a title
 * id and a list of answer and description id pairs, wraps the pairs in a new FaqAdapter and
 * returns the title id. The adapter binds each pair into a row inflated from accountsdk_faq_item.
 * It numbers rows from one and hides the description view when a pair has none. initialize must
 * run before faqAdapter is read, because that lateinit field is assigned only there, and each call
 * replaces the adapter.
 */
package com.renvozo.library.account.activity.help.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R

class AccountSdkFaqViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var faqAdapter: FaqAdapter

    /**
     * Any faqType not matched by the first three branches, including unknown ids, falls to the
     * mobile verification code answers. So every call returns a title, and the adapter holds at
     * least one row.
     */
    fun initialize(faqType: Int): Int {
        val faqList = mutableListOf<FaqBean>()
        // Declared without a value. Each branch of the when assigns it exactly once, which Kotlin
        // requires before the return can read it.
        val title: Int

        when (faqType) {
            R.string.account_sdk_no_email_verification_code_received -> {
                title = R.string.account_sdk_faq_email_verification_code_title
                faqList.add(
                    FaqBean(
                        R.string.account_sdk_faq_email_verification_code_answer_1, R.string.account_sdk_faq_email_verification_code_answer_desc_1
                    )
                )
                faqList.add(
                    FaqBean(
                        R.string.account_sdk_faq_email_verification_code_answer_2, R.string.account_sdk_faq_email_verification_code_answer_desc_2
                    )
                )
            }
            R.string.account_sdk_phone_or_email_is_registered -> {
                title = R.string.account_sdk_faq_phone_or_email_is_registered_title
                faqList.add(
                    FaqBean(
                        R.string.account_sdk_faq_phone_or_email_is_registered_answer_1,
                        R.string.account_sdk_faq_phone_or_email_is_registered_answer_desc_1
                    )
                )
                faqList.add(
                    FaqBean(
                        R.string.account_sdk_faq_phone_or_email_is_registered_answer_2,
                        R.string.account_sdk_faq_phone_or_email_is_registered_answer_desc_2
                    )
                )
            }
            // This branch adds a single pair, so the screen shows one row numbered "1".
            R.string.account_sdk_email_is_registered -> {
                title = R.string.account_sdk_faq_email_is_registered_title
                faqList.add(
                    FaqBean(
                        R.string.account_sdk_forget_account,
                        R.string.account_sdk_faq_email_is_registered_answer_desc_1
                    )
                )
            }
            else -> {
                title = R.string.account_sdk_faq_mobile_verification_code_title
                faqList.add(
                    FaqBean(
                        R.string.account_sdk_faq_mobile_verification_code_answer_1, R.string.account_sdk_faq_mobile_verification_code_answer_desc_1
                    )
                )
                faqList.add(
                    FaqBean(
                        R.string.account_sdk_faq_mobile_verification_code_answer_2, R.string.account_sdk_faq_mobile_verification_code_answer_desc_2
                    )
                )
                // DEFAULT_KEY as the description marks "no description", so onBindViewHolder hides
                // the description view for these last two rows.
                faqList.add(FaqBean(R.string.account_sdk_faq_mobile_verification_code_answer_3, DEFAULT_KEY))
                faqList.add(FaqBean(R.string.account_sdk_faq_mobile_verification_code_answer_4, DEFAULT_KEY))
            }
        }

        faqAdapter = FaqAdapter(faqList)
        return title
    }

    class FaqAdapter(val list: List<FaqBean>) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val faqBean = list[position]
            val context = holder.tvAnswer.context

            // Position 0 shows "1" followed by the account_sdk_comma text, so numbering starts at
            // one.
            holder.tvAnswerIndex.text = (position + 1).toString() + context.getString(R.string.account_sdk_comma)
            holder.tvAnswer.setText(faqBean.answer)

            // A valid resource id is never 0, so any real description id passes this test and
            // DEFAULT_KEY selects the hidden case.
            if (faqBean.desc > DEFAULT_KEY) {
                holder.tvAnswerDesc.setText(faqBean.desc)
                // Visibility is set in both branches because holders are recycled. A row reused
                // after a pair without a description would otherwise stay GONE.
                holder.tvAnswerDesc.visibility = View.VISIBLE
            } else {
                holder.tvAnswerDesc.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Passing parent with attachToRoot false lets the layout params resolve against the
            // RecyclerView, which attaches the view itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.accountsdk_faq_item, parent, false)
            return ViewHolder(view)
        }
    }

    /**
     * Both fields are string resource ids, and a desc equal to DEFAULT_KEY means the row has no
     * description.
     */
    data class FaqBean(val answer: Int, val desc: Int)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * If the item layout lacks any of these ids, `!!` throws when the holder is created, not
         * later during binding.
         */
        val tvAnswerIndex: TextView = itemView.findViewById<TextView>(R.id.tv_faq_answer_index)!!
        val tvAnswer: TextView = itemView.findViewById<TextView>(R.id.tv_faq_answer)!!
        val tvAnswerDesc: TextView = itemView.findViewById<TextView>(R.id.tv_faq_answer_desc)!!
    }

    private companion object {
        const val DEFAULT_KEY = 0
    }
}
