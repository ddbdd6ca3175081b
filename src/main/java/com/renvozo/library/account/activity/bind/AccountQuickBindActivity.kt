/*
 * Shows a full-screen page that binds the carrier-detected phone number to an account by the
 * quick-login path, with SMS binding as a fallback. onCreate resolves the mobile operator first
 * and finishes at once if there is none, because the view model, statistics and agreement text all
 * take that operator. The bind button fetches a token through the view model and passes it to
 * checkAndBind. Back, close and skip all go through onBack, which picks cancel, skip or plain back
 * from the bind UI mode. A static flag on QuickLoginNetworkMonitor is set while this page is alive
 * and cleared in onDestroy.
 */
package com.renvozo.library.account.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.viewmodel.AccountQuickBindViewModel
import com.renvozo.library.account.agreement.AgreementResManager
import com.renvozo.library.account.analytics.AccountAccessPage
import com.renvozo.library.account.analytics.AccountAnalytics
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.bean.AccountSdkBindDataBean
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginFactory
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.AccountSdkTipsUtil
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.MobileOperatorUtil
import com.renvozo.library.account.widget.AccountSdkNewTopBar

class AccountQuickBindActivity : BaseAccountLoginRegisterActivity() {

    /**
     * Created on first access and scoped to this activity; onCreate calls init(this) before
     * initView reads bindUIMode or the bind data.
     */
    private val viewModel: AccountQuickBindViewModel by lazy {
        ViewModelProvider(this).get(AccountQuickBindViewModel::class.java)
    }

    /**
     * Assigned in onCreate only after a non-null operator is found; if none is found, initView
     * never runs, so no listener that reads this field is set up.
     */
    private lateinit var mobileOperator: MobileOperator

    /**
     * Counts null tokens across every bind tap on this page and is never reset, so once it passes
     * MAX_PREPARE_TOKEN_COUNT each later failure shows the dialog.
     */
    private var prepareTokenFailCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_quick_bind_fullscreen)
        // Set before the operator check; onDestroy clears it, and that also happens after the
        // early finish below.
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = true

        // This local shadows the field, which is only assigned once the value is known to be
        // non-null.
        val mobileOperator = MobileOperatorUtil.getMobileOperator(this)
        if (mobileOperator == null) {
            finish()
            return
        }
        this.mobileOperator = mobileOperator

        viewModel.init(this)

        AccountStatisApi.requestStatics(
            this, SceneType.FULL_SCREEN, "13", "1", "C13A1L1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )

        // The loginProcess flag is true when the bind data carries login data.
        AccountAnalytics.accessPage(
            AccountAccessPage(SceneType.FULL_SCREEN, ScreenName.QUICK_BIND)
                .loginProcess(viewModel.accountSdkBindDataBean.loginData != null)
        )

        initView()
    }

    fun initView() {
        val topBar = findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar)
        val agreementTextView = findViewById<TextView>(R.id.tv_login_agreement)
        // Read once here; the bind button's listener captures this value, so it does not see any
        // later change to the number.
        val phone = QuickLoginFactory.get(mobileOperator).securityPhone
        val phoneTextView = findViewById<TextView>(R.id.tv_login_quick_number)
        val skipBtn = findViewById<View>(R.id.btn_skip_bind)
        // In IGNORE_AND_BIND mode the top bar shows a close image on the right and the skip button
        // appears; other modes keep the layout's defaults.
        if (viewModel.bindUIMode == BindUIMode.IGNORE_AND_BIND) {
            // 绑定手机时展示跳过按钮
            topBar!!.setImageButtonVisibility(View.GONE, View.VISIBLE)
            topBar!!.setRightImageResource(AccountSdkUiManager.getTopBarCloseResId())
            skipBtn!!.visibility = View.VISIBLE
        }
        phoneTextView!!.text = phone
        agreementTextView!!.text =
            AgreementResManager.getOperatorAgreementText(this, mobileOperator)
        AccountSdkTipsUtil.initQuickBindTips(
            this,
            agreementTextView,
            mobileOperator,
            getCosmosColor(
                R.styleable.cosmos_colors_set_color_content_agreement_global_hyperlink,
                getColor(R.color.color3F66FF)
            )
        )
        // One listener serves the top bar's back button, its right button and skip. The statistics
        // code differs only by whether the mode is CANCEL_AND_BIND, and onBack then decides the
        // action.
        val backClick = View.OnClickListener {
            if (viewModel.bindUIMode == BindUIMode.CANCEL_AND_BIND) {
                AccountStatisApi.requestStatics(
                    this@AccountQuickBindActivity,
                    SceneType.FULL_SCREEN,
                    "13",
                    "2",
                    "C13A2L1S3",
                    MobileOperator.getStaticsOperatorName(mobileOperator)
                )
            } else {
                AccountStatisApi.requestStatics(
                    this@AccountQuickBindActivity,
                    SceneType.FULL_SCREEN,
                    "13",
                    "2",
                    "C13A2L1S4",
                    MobileOperator.getStaticsOperatorName(mobileOperator)
                )
            }
            onBack()
        }
        topBar!!.setOnBackClickListener(backClick)
        topBar!!.setOnRightBtnClickListener(backClick)
        skipBtn!!.setOnClickListener(backClick)
        val operatorTextView = findViewById<TextView>(R.id.tv_login_operator)
        operatorTextView!!.text =
            AgreementResManager.getOperatorServiceText(this, mobileOperator)
        val topContentTextView = findViewById<TextView>(R.id.accountsdk_login_top_content)
        if (viewModel.bindUIMode == BindUIMode.IGNORE_AND_BIND) {
            topContentTextView!!.text = resources.getString(
                R.string.accountsdk_bind_phone_second_tilte_zh
            )
        }
        val button = findViewById<Button>(R.id.btn_bind)
        button!!.setText(R.string.accountsdk_quick_bind_button)
        button!!.setOnClickListener { prepareToken(phone) }
        val smsBindBtn = findViewById<View>(R.id.btn_login_with_sms)
        smsBindBtn!!.setOnClickListener {
            AccountStatisApi.requestStatics(
                this@AccountQuickBindActivity,
                SceneType.FULL_SCREEN,
                "13",
                "2",
                "C13A2L1S7",
                MobileOperator.getStaticsOperatorName(mobileOperator)
            )
            viewModel.goToSmsBindPage(this)
        }
        // The SMS bind button is shown in every mode.
        smsBindBtn!!.visibility = View.VISIBLE
    }

    private fun onBack() {
        // The else branch calls super.onBackPressed directly, because this class's own
        // onBackPressed calls onBack and would recurse.
        when (viewModel.bindUIMode) {
            BindUIMode.CANCEL_AND_BIND -> {
                viewModel.cancelBindPhone(this)
            }
            BindUIMode.IGNORE_AND_BIND -> {
                viewModel.skipBindPhone(this)
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    private fun prepareToken(phone: String?) {
        AccountStatisApi.requestStatics(
            this,
            SceneType.FULL_SCREEN,
            "13",
            "2",
            "C13A2L1S1",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
        // Each tap calls getToken again and observes the result for this activity's lifecycle. A
        // non-null token goes to checkAndBind with the phone, or with an empty string if the phone
        // is null.
        viewModel.getToken(this, mobileOperator, "full").observe(this) {
            if (it != null) {
                viewModel.checkAndBind(this, mobileOperator, it, phone ?: "")
            } else {
                // Example: the first and second failures make the count 1 and 2, which are not
                // above 2, so they show a toast; the third makes it 3 and shows the dialog.
                prepareTokenFailCount++
                if (prepareTokenFailCount > MAX_PREPARE_TOKEN_COUNT) {
                    viewModel.showPrepareTokenFailDialog(this)
                } else {
                    toastOnUIThread(resources.getString(R.string.accountsdk_quick_bind_fail))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from a page started here is passed up as this page's result and closes
        // it; other results leave the page open.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // System back records C13A2L1S5 after onBack runs, while the on-screen buttons record
        // their own codes before it.
        onBack()
        AccountStatisApi.requestStatics(
            this, SceneType.FULL_SCREEN, "13", "2", "C13A2L1S5",
            MobileOperator.getStaticsOperatorName(mobileOperator)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = false
    }

    override fun pageTag(): Int {
        return 11
    }

    companion object {

        /**
         * JvmOverloads generates Java overloads for the trailing default parameters. The extra
         * keys must match whatever reads them on this page.
         */
        @JvmOverloads
        @JvmStatic
        fun getIntent(
            context: Context,
            uiMode: BindUIMode,
            dataBean: AccountSdkBindDataBean?,
            handleCode: String? = null,
            showUnbindOldPhone: Boolean = true,
            isVerify: Boolean = true
        ): Intent {
            val intent = Intent(context, AccountQuickBindActivity::class.java)
            intent.putExtra("UiMode", uiMode)
            intent.putExtra("bind_data", dataBean)
            intent.putExtra("handle_code", handleCode)
            intent.putExtra("bind_is_verify", isVerify)
            return intent
        }

        @JvmStatic
        fun start(
            context: Context,
            uiMode: BindUIMode?,
            accountSdkBindDataBean: AccountSdkBindDataBean? = null,
            isVerify: Boolean? = true
        ) {
            // A null mode becomes CANCEL_AND_BIND, and a null isVerify counts as false even though
            // the default is true.
            val intent = getIntent(
                context, uiMode ?: BindUIMode.CANCEL_AND_BIND, accountSdkBindDataBean,
                isVerify = (isVerify == true)
            )
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * The count is compared with >, so the dialog first appears on the third failed token.
         */
        private const val MAX_PREPARE_TOKEN_COUNT = 2
    }
}
