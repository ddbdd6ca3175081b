package com.renvozo.library.account.city.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean

/**
 * Picks the phone area code: a list of "Country +code" rows (R.array.accountsdk_mobile_codes).
 * The chosen code (no "+", e.g. "86") goes back as MOBILE_CODE_BEAN and is remembered in
 * [userChooseAreaCode] for the phone input pages.
 */
class AccountSdkMobilePhoneCodeActivity : BaseAccountSdkActivity() {

    companion object {
        @JvmStatic
        var userChooseAreaCode: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rows = resources.getStringArray(R.array.accountsdk_mobile_codes)
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
        listView.setOnItemClickListener { _, _, position, _ ->
            val code = rows[position].substringAfterLast('+').trim()
            userChooseAreaCode = code
            setResult(Activity.RESULT_OK, Intent().putExtra("MOBILE_CODE_BEAN", AccountSdkMobileCodeBean(code)))
            finish()
        }
        setContentView(listView)
    }
}
