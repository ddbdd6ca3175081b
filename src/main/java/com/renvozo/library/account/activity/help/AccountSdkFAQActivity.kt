/*
 * Shows one FAQ entry. The caller passes a string resource id as the FAQ type, the view model
 * turns it into a title and a list adapter, and the activity binds both to its layout. Opening
 * goes through start, which packs the type into the intent.
 */
package com.renvozo.library.account.activity.help

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.help.viewmodel.AccountSdkFaqViewModel
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * FAQ 详情
 */
class AccountSdkFAQActivity : BaseAccountSdkActivity() {

    /**
     * Obtained through ViewModelProvider scoped to this activity, and created on first use in
     * onCreate.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(AccountSdkFaqViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_faq)
        val mSdkTopBar: AccountSdkNewTopBar = requireViewById(R.id.account_sdk_new_top_bar)
        mSdkTopBar.setOnBackClickListener { finish() }
        val rvFaq: RecyclerView = requireViewById(R.id.recycler_view)
        val tvTitle: TextView = requireViewById(R.id.tv_faq_title)
        // Without the extra, the no-mobile-verification-code-received entry is shown.
        val type = intent.getIntExtra(KEY_TYPE, R.string.account_sdk_no_mobile_phone_verification_code_received)
        val title = viewModel.initialize(type)
        tvTitle.setText(title)
        rvFaq.adapter = viewModel.faqAdapter
    }

    companion object {
        // FAQ 具体项 值对应 string_id
        const val KEY_TYPE = "faq_type"

        @JvmStatic
        fun start(context: Context, faqType: Int) {
            val intent = Intent(context, AccountSdkFAQActivity::class.java)
            intent.putExtra(KEY_TYPE, faqType)
            // Starting an activity from a non-Activity context, such as an application context,
            // needs the new-task flag.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
