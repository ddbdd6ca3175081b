package com.renvozo.library.account.activity.bind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity
import com.renvozo.library.account.activity.screen.fragment.NormalBindPhoneDialogFragment
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode

/**
 * Full-screen bind-phone page (phone + SMS code): hosts NormalBindPhoneDialogFragment, which
 * reads the same extras as in the bind dialog (UiMode, bind_data, bind_is_verify, handle_code).
 */
class AccountSdkBindActivity : AccountSdkFragmentTransactionActivity() {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun getIntent(
            context: Context,
            uiMode: BindUIMode?,
            dataBean: AccountSdkBindDataBean?,
            handleCode: String?,
            canGoBack: Boolean,
            isVerify: Boolean = true
        ): Intent {
            val intent = Intent(context, AccountSdkBindActivity::class.java)
            intent.putExtra("UiMode", uiMode ?: BindUIMode.CANCEL_AND_BIND)
            intent.putExtra("bind_data", dataBean ?: AccountSdkBindDataBean())
            intent.putExtra("handle_code", handleCode)
            intent.putExtra("can_go_back", canGoBack)
            intent.putExtra("bind_is_verify", isVerify)
            return intent
        }

        @JvmStatic
        fun getIntent(context: Context, uiMode: BindUIMode?, handleCode: String?, isVerify: Boolean): Intent =
            getIntent(context, uiMode, null, handleCode, true, isVerify)
    }

    override fun getReplaceResId(): Int = R.id.fly_content

    override fun isDialogTheme(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        content.id = R.id.fly_content
        setContentView(content)
        val fragment = NormalBindPhoneDialogFragment()
        push(fragment)
        supportFragmentManager.beginTransaction().replace(replaceResId, fragment).commit()
    }

    override fun pageTag(): Int = 11
}
