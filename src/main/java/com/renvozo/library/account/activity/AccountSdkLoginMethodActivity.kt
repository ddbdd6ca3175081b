package com.renvozo.library.account.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkVerifyPhoneDataBean
import com.renvozo.library.account.util.login.QuerySession

/**
 * Help centre: look up how an account can log in (QuerySession type 0) or what it is bound to
 * (type 1). The account id may be given; the phone is asked and verified next
 * (AccountSdkInputPhoneActivity), and the answer is shown on the query result page.
 */
class AccountSdkLoginMethodActivity : BaseAccountSdkActivity() {

    private lateinit var querySession: QuerySession
    private lateinit var etAccountId: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = intent.getSerializableExtra(KEY_QUERY_SESSION) as? QuerySession
        if (session == null) {
            finish()
            return
        }
        querySession = session
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        etAccountId = EditText(this).apply {
            setHint(R.string.accountsdk_please_input_account_id)
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        root.addView(etAccountId)
        root.addView(Button(this).apply {
            id = R.id.btn_query
            setText(if (session.type == 0) R.string.accountsdk_query_login_method else R.string.accountsdk_query_bind_method)
            setOnClickListener { onViewClick(this@AccountSdkLoginMethodActivity, it) }
        })
        setContentView(root)
    }

    companion object {
        private const val KEY_QUERY_SESSION = "query_session"

        /** Query type 0 runs as verify-phone "from" 4 (login methods), type 1 as 5 (bound methods). */
        @JvmStatic
        fun onViewClick(activity: AccountSdkLoginMethodActivity, view: View) {
            if (view.id != R.id.btn_query) return
            val bean = AccountSdkVerifyPhoneDataBean()
            bean.from = if (activity.querySession.type == 0) 4 else 5
            val accountId = activity.etAccountId.text.toString().trim()
            if (accountId.isNotEmpty()) {
                bean.accountId = accountId
            }
            AccountSdkInputPhoneActivity.start(activity, bean)
        }

        @JvmStatic
        fun start(context: Context, querySession: QuerySession) {
            val intent = Intent(context, AccountSdkLoginMethodActivity::class.java)
            intent.putExtra(KEY_QUERY_SESSION, querySession)
            context.startActivity(intent)
        }
    }
}
