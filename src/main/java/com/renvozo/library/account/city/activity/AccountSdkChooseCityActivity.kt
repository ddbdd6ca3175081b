/*
 * Shows a place picker and hands the chosen place back to the caller as an activity result.
 * onCreate reads china_only, asks the view model for place data, and shows a fragment in lly_body
 * once that data is non-null. Any value on accountSdkPlaceLiveData ends the activity. A non-null
 * place returns RESULT_OK with the place and, when handle_code was supplied, a javascript: URL
 * built by getCmdJsPostData; a null value returns RESULT_CANCELED.
 */
package com.renvozo.library.account.city.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.bean.AccountSdkCityBean
import com.renvozo.library.account.city.util.AccountSdkPlace
import com.renvozo.library.account.city.viewmodel.ChooseCityViewModel
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountSdkChooseCityActivity : BaseAccountSdkActivity() {

    /**
     * Lazy, so the provider is first called from onCreate. Being scoped to this activity, the view
     * model survives configuration changes.
     */
    private val viewModel: ChooseCityViewModel by lazy {
        ViewModelProvider(this).get(ChooseCityViewModel::class.java)
    }

    /**
     * Copies the id, as a string, and the name of each non-null level; null levels keep the bean's
     * defaults. With handler "cb1" the result is "javascript:WebviewJsBridge.postMessage({handler:
     * cb1,data: {...}});". The handler is inserted unquoted, so it is read as a JavaScript
     * expression.
     */
    private fun getCmdJsPostData(handlerCode: String, accountSdkPlace: AccountSdkPlace): String {
        val cityBean = AccountSdkCityBean()

        val country = accountSdkPlace.country
        country?.let {
            cityBean.country = "${it.id}"
            cityBean.countryStr = it.name
        }
        val province = accountSdkPlace.province
        province?.let {
            cityBean.province = "${it.id}"
            cityBean.provinceStr = it.name
        }

        val city = accountSdkPlace.city
        city?.let {
            cityBean.city = "${it.id}"
            cityBean.cityStr = it.name
        }

        val county = accountSdkPlace.county
        county?.let {
            cityBean.county = "${it.id}"
            cityBean.countyStr = it.name
        }

        val jsonCityData: String = AccountSdkJsonUtil.toJson(cityBean)

        return "javascript:WebviewJsBridge.postMessage({handler: " + handlerCode + ",data: " + jsonCityData + "});"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.accountsdk_choose_city)

        val topBar = findViewById<AccountSdkNewTopBar>(R.id.topbar)
        topBar!!.setTitle(R.string.accountsdk_area)
        topBar!!.setOnBackClickListener {
            onBackPressed()
        }

        // Defaults to false when the extra is absent, as with both start methods.
        val isChinaCity = intent.getBooleanExtra("china_only", false)
        val data = viewModel.initialize(this, isChinaCity)

        // Null values are skipped; each non-null value replaces whatever fragment is in lly_body.
        data.observe(this) {
            if (it != null) {
                supportFragmentManager.beginTransaction().run {
                    replace(R.id.lly_body, AccountSdkChooseCityFragment(it))
                    commit()
                }
            }
        }

        viewModel.accountSdkPlaceLiveData.observe(this) {
            if (it != null) {
                val intent = Intent().apply {
                    putExtra("place", it)
                    // The qualifier reads the launching intent rather than the result Intent being
                    // built inside apply.
                    val handleCode = this@AccountSdkChooseCityActivity.intent.getStringExtra("handle_code")
                    if (!handleCode.isNullOrEmpty()) {
                        putExtra("js_script", getCmdJsPostData(handleCode, it))
                    }
                }
                setResult(Activity.RESULT_OK, intent)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
        }
    }


    companion object {
        /**
         * JvmOverloads gives Java callers an overload without handleCode; the null default means
         * no js_script is returned.
         */
        @JvmStatic
        @JvmOverloads
        fun getIntent(context: Context, chinaOnly: Boolean, country: AccountSdkPlace.Country?, province: AccountSdkPlace.Province?, city: AccountSdkPlace.City?, handleCode: String? = null): Intent {
            return Intent(context, AccountSdkChooseCityActivity::class.java).apply {
                putExtra("china_only", chinaOnly)
                putExtra("country", country)
                putExtra("province", province)
                putExtra("city", city)
                putExtra("handle_code", handleCode)
            }
        }

        @JvmStatic
        fun start(act: Activity, requestCode: Int) {
            // Puts no extras, so china_only reads as false and no js_script is produced.
            act.startActivityForResult(Intent(act, AccountSdkChooseCityActivity::class.java), requestCode)
        }

        @JvmStatic
        fun start(act: Activity, country: AccountSdkPlace.Country?, requestCode: Int) {
            val intent = Intent(act, AccountSdkChooseCityActivity::class.java)
                    .apply {
                        putExtra("country", country)
                    }
            act.startActivityForResult(intent, requestCode)
        }

    }
}
