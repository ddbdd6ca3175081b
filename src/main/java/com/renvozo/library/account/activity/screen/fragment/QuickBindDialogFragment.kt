/*
 * Shows a half-screen phone-binding page that offers one-tap binding of the number that the
 * device's mobile operator service reports, with SMS binding and cancel or skip as other choices.
 * onViewCreated wires the listeners, resolves the operator, and finishes early if there is none.
 * It then fills in the number, the operator text and the agreement tips. Tapping the bind button
 * fetches a token through the view model's LiveData, binds when a token arrives, and counts
 * failures until a dialog replaces the toast. The back key, the close button and the skip button
 * all go through onBack, which acts according to bindUIMode. From onCreate to onDestroy a shared
 * flag on QuickLoginNetworkMonitor is set to true.
 */
package com.renvozo.library.account.activity.screen.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.viewmodel.AccountQuickBindViewModel
import com.renvozo.library.account.agreement.AgreementResManager
import com.renvozo.library.account.api.AccountStatisApi
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator
import com.renvozo.library.account.quicklogin.QuickLoginFactory
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor
import com.renvozo.library.account.util.AccountSdkTipsUtil
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.MobileOperatorUtil
import com.renvozo.library.account.widget.AccountHalfScreenTitleView

class QuickBindDialogFragment : AccountSdkBaseFragment(), OnKeyDownHandler {

    companion object {

        /**
         * With a value of 2, the first and second failed token fetches each show a toast. The
         * third failure and every later one show the dialog.
         */
        private const val MAX_PREPARE_TOKEN_COUNT = 2
    }

    /**
     * The view model is created on first access and scoped to this fragment.
     */
    private val viewModel: AccountQuickBindViewModel by lazy {
        ViewModelProvider(this).get(AccountQuickBindViewModel::class.java)
    }

    /**
     * This is set only in onViewCreated, after an operator is found. Every statistics call here
     * reads it, so it must be set before any of them run.
     */
    private lateinit var currentOperator: MobileOperator

    /**
     * This counter is only ever incremented here, so failures add up across every tap for as long
     * as the fragment exists.
     */
    private var prepareTokenFailCount: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.account_sdk_quick_bind_dialog, container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag stays true for the whole fragment lifecycle, including times when the view has
        // been destroyed but the fragment has not.
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = true
    }

    override fun onDestroy() {
        super.onDestroy()
        QuickLoginNetworkMonitor.quickLoginOrBindShowing = false
    }

    /**
     * Logs the event, runs onBack, and always returns false, so the caller still processes the key
     * after onBack has acted.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AccountStatisApi.requestStatics(
            activity,
            SceneType.HALF_SCREEN,
            "13",
            "2",
            "C13A2L1S5",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
        onBack()
        return false
    }

    /**
     * 处理返回事件
     */
    private fun onBack() {
        // CANCEL_AND_BIND cancels the binding and IGNORE_AND_BIND skips it. Any other mode calls
        // the overridden finishActivity, which goes back within the transaction when it can.
        when (viewModel.bindUIMode) {
            BindUIMode.CANCEL_AND_BIND -> {
                viewModel.cancelBindPhone(requireActivity())
            }
            BindUIMode.IGNORE_AND_BIND -> {
                viewModel.skipBindPhone(requireActivity() as BaseAccountSdkActivity)
            }
            else -> {
                finishActivity()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs before bindUIMode is read further down in this method.
        viewModel.init(requireActivity())
        val titleView = view.findViewById<AccountHalfScreenTitleView>(R.id.title_view)
        val tvLoginQuickNumber =
            view.findViewById<TextView>(R.id.tv_login_quick_number)
        val tvQuickLoginAgreement =
            view.findViewById<TextView>(R.id.tv_quick_login_agreement)
        val tvLoginMobileOperator =
            view.findViewById<TextView>(R.id.tv_login_operator)
        val btnLoginSMS = view.findViewById<View>(R.id.btn_login_with_sms)
        val btnSkipBind = view.findViewById<View>(R.id.btn_skip_bind)
        // 关闭、跳过绑定共用的点击方法
        val onCloseClickListener = View.OnClickListener {
            onBack()
            if (viewModel.bindUIMode == BindUIMode.CANCEL_AND_BIND) {
                AccountStatisApi.requestStatics(
                    activity,
                    SceneType.HALF_SCREEN,
                    "13",
                    "2",
                    "C13A2L1S3",
                    MobileOperator.getStaticsOperatorName(currentOperator)
                )
            } else {
                AccountStatisApi.requestStatics(
                    activity,
                    SceneType.HALF_SCREEN,
                    "13",
                    "2",
                    "C13A2L1S4",
                    MobileOperator.getStaticsOperatorName(currentOperator)
                )
            }
        }
        titleView!!.setOnCloseListener(onCloseClickListener)
        // 跳过绑定按钮
        btnSkipBind!!.setOnClickListener(onCloseClickListener)
        // 跳过绑定模式下，关闭按钮
        if (viewModel.bindUIMode == BindUIMode.IGNORE_AND_BIND) {
            titleView!!.setOnRightBtnClickListener(onCloseClickListener)
            titleView!!.setImageButtonVisibility(View.GONE, View.VISIBLE)
            titleView!!.setRightImageResource(AccountSdkUiManager.getTopBarCloseResId())
            // 显示跳过绑定按钮
            btnSkipBind!!.visibility = View.VISIBLE
        }
        // 短信验证码绑定的点击方法
        btnLoginSMS!!.setOnClickListener {
            AccountStatisApi.requestStatics(
                activity,
                SceneType.HALF_SCREEN,
                "13",
                "2",
                "C13A2L1S6",
                MobileOperator.getStaticsOperatorName(currentOperator)
            )
            // Nothing happens when fragmentTransaction is null.
            fragmentTransaction?.openNewFragment(this, NormalBindPhoneDialogFragment())
        }
        // The listeners above are attached before this check, so they remain wired even when the
        // page finishes here.
        val operator = MobileOperatorUtil.getMobileOperator(activity)
        if (operator == null) {
            finishActivity()
            return
        }
        // A null activity returns quietly. A non-null activity of another type makes the cast
        // throw.
        val activity = activity as BaseAccountSdkActivity? ?: return
        currentOperator = operator
        // The securityPhone read here is shown on screen and later passed unchanged to
        // checkAndBind.
        val quickLoginServer = QuickLoginFactory.get(operator)
        val securityPhone =
            quickLoginServer.securityPhone
        tvLoginQuickNumber!!.text = securityPhone
        tvLoginMobileOperator!!.text =
            AgreementResManager.getOperatorServiceText(activity, operator)
        //获取默认的用户协议颜色
        val agreementColorInt =
            activity.getColor(R.color.color3F66FF)
        val textColor = activity.getCosmosColor(
            R.styleable.cosmos_colors_set_color_content_agreement_global_hyperlink,
            agreementColorInt
        )
        AccountSdkTipsUtil.initQuickBindTips(
            activity, tvQuickLoginAgreement,
            currentOperator, textColor
        )
        // 一键绑定按钮设置文字
        val btnLoginChange = view.findViewById<Button>(R.id.btn_login_quick)
        btnLoginChange!!.setText(R.string.accountsdk_quick_bind_button)

        // The subtitle is replaced only when a UI client exists and dialogBindSubTitle is not 0,
        // so 0 means no subtitle is set.
        MTAccount.getAccountUiClient()?.let {
            if (it.dialogBindSubTitle != 0) {
                titleView!!.setSubTitle(getString(it.dialogBindSubTitle))
            }
        }

        btnLoginChange!!.setOnClickListener {
            // securityPhone is captured when the view is created, not read again on each tap.
            prepareToken(securityPhone)
        }
        //统计
        AccountStatisApi.requestStatics(
            activity,
            SceneType.HALF_SCREEN,
            "13",
            "1",
            "C13A1L1",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
    }

    private fun prepareToken(securityPhone: String) {
        // Repeated taps are ignored while isProcessing(300) reports that work is still in
        // progress.
        if (isProcessing(300)) {
            return
        }
        // A non-null cast, so it throws if the fragment has no activity or the activity is of
        // another type.
        val activity = (activity as BaseAccountSdkActivity)
        AccountStatisApi.requestStatics(
            activity,
            SceneType.HALF_SCREEN,
            "13",
            "2",
            "C13A2L1S1",
            MobileOperator.getStaticsOperatorName(currentOperator)
        )
        // Each tap adds a new observer, tied to viewLifecycleOwner so that it stops when the view
        // is destroyed. A null token counts as a failure: with failures 1 and 2 the count is not
        // above 2, so a toast is shown; with failure 3 the count is above 2, so the dialog is
        // shown.
        viewModel
            .getToken(activity, currentOperator, "half")
            .observe(viewLifecycleOwner) {
                if (it != null) {
                    viewModel.checkAndBind(activity, currentOperator, it, securityPhone)
                } else {
                    prepareTokenFailCount++
                    if (prepareTokenFailCount > MAX_PREPARE_TOKEN_COUNT) {
                        viewModel.showPrepareTokenFailDialog(activity)
                    } else {
                        toastOnUIThread(resources.getString(R.string.accountsdk_quick_bind_fail))
                    }
                }
            }
    }

    /**
     * This override is used by onBack and by the path where no operator is found. It goes back
     * within the transaction if canShowOthers approves, and otherwise finishes through the base
     * class.
     */
    override fun finishActivity() {
        fragmentTransaction?.apply {
            if (canShowOthers(this@QuickBindDialogFragment)) {
                goBack()
                return
            }
        }
        super.finishActivity()
    }
}
