/*
 * Shows the result of a phone-number query: a message line and a read-only list of the login
 * methods tied to that number. Both come from the bean passed in the launch intent. onCreate
 * closes the screen if the bean is missing and falls back to a default message when the response
 * message is empty. The inner adapter turns each method entry into one formatted text row.
 */
package com.renvozo.library.account.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 查询手机号结果页
 *
 *
 * **展示内容：**
 *
 *  * 查询结果提示语
 *  * 该手机号的登录方式
 *
 *
 */
class AccountSdkQueryResultActivity : BaseAccountSdkActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_query_result_activity)

        val top_bar: AccountSdkNewTopBar
        top_bar =
            findViewById<View>(R.id.accountsdk_login_top_bar) as AccountSdkNewTopBar
        top_bar.setOnBackClickListener(View.OnClickListener { finish() })
        // getSerializableExtra returns null when the extra is absent, so the screen closes instead
        // of showing empty content.
        val bean = intent.getSerializableExtra(KEY_LOGIN_METHOD_BEAN) as AccountSdkLoginMethodBean?
        if (bean == null) {
            finish()
            return
        }
        var msg = bean.response.msg
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.accountsdk_query_result_msg)
        }
        val methodList = bean.response.method_list
        val content_list = findViewById<View>(R.id.content_list) as ListView
        val tv_msg = findViewById<View>(R.id.tv_msg) as TextView?
        if (methodList != null) {
            val adapter = ListAdapter(methodList)
            content_list.adapter = adapter
        }
        tv_msg!!.text = msg
    }

    inner class ListAdapter(private val methodList: Array<AccountSdkLoginMethodBean.MethodBean>) :
        BaseAdapter() {

        override fun getCount(): Int {
            return methodList.size
        }

        /**
         * Formats the method and its content into the item string resource. Rows share this text
         * with getView, so both always match.
         */
        override fun getItem(position: Int): String {
            return getString(
                R.string.accountsdk_query_result_item, methodList[position].method,
                methodList[position].content
            )
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses convertView when the list supplies one and inflates the item layout only when it
         * is null.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = LayoutInflater.from(this@AccountSdkQueryResultActivity)
                    .inflate(R.layout.accountsdk_query_result_item, parent, false)
            }
            // Rows are disabled, so the list is display-only.
            convertView.isEnabled = false
            // Text is set only when the inflated root is a TextView; any other root is returned
            // without text.
            if (convertView is TextView) {
                convertView.text = getItem(position)
            }
            return convertView

        }
    }

    companion object {
        private const val KEY_LOGIN_METHOD_BEAN = "login_method_bean"

        @JvmStatic
        fun start(context: Context, loginMethodBean: AccountSdkLoginMethodBean) {
            val intent =
                Intent(
                    context,
                    AccountSdkQueryResultActivity::class.java
                )
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK //非activity要添加此flag
            }
            intent.putExtra(KEY_LOGIN_METHOD_BEAN, loginMethodBean)
            context.startActivity(intent)
        }
    }
}
