package com.renvozo.library.account.util

import android.app.Activity
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.AccountSdkExtra
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.agreement.AgreementResManager
import com.renvozo.library.account.bean.AccountPolicyBean
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.MobileOperator

/**
 * Texts of the login pages: the agreement line under the login buttons (the host's policies as
 * links, and the carrier's terms on one-tap pages) and input hints in their own size.
 */
object AccountSdkTipsUtil {

    /** The hint in sizeSp, whatever the text size of the field. */
    @JvmStatic
    fun setEditTextHintTextSize(editText: EditText?, hint: String?, sizeSp: Int) {
        if (editText == null || hint == null) return
        val text = SpannableString(hint)
        text.setSpan(AbsoluteSizeSpan(sizeSp, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.hint = text
    }

    /** Opens a remote page (a policy) in the account web view. */
    @JvmStatic
    fun openUrlPortrait(activity: Activity, url: String?) {
        if (url.isNullOrEmpty()) return
        val extra = AccountSdkExtra(MTAccount.getHostClientId())
        extra.url = url
        extra.mIsLocalUrl = false
        AccountSdkWebViewActivity.start(activity, extra)
    }

    @JvmStatic
    fun initTipsWithOperator(
        activity: Activity,
        textView: TextView?,
        operator: MobileOperator?,
        policies: List<AccountPolicyBean>?,
        zhMode: Boolean,
        showAccountPolicy: Boolean,
        linkColor: Int
    ) {
        textView ?: return
        val builder = SpannableStringBuilder(activity.getString(R.string.accountsdk_agree_tips_prefix))
        val names = ArrayList<Pair<String, String?>>()
        if (operator != null) {
            names.add(AgreementResManager.getOperatorAgreementText(activity, operator) to null)
        }
        if (showAccountPolicy) {
            policies?.forEach { names.add(it.name to it.url) }
        }
        names.forEachIndexed { index, (name, url) ->
            if (index > 0) builder.append(if (index == names.size - 1) " & " else ", ")
            val start = builder.length
            builder.append(name)
            builder.setSpan(PolicySpan(activity, url, linkColor), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = 0
    }

    @JvmStatic
    fun initQuickBindTips(activity: Activity, textView: TextView?, operator: MobileOperator?, linkColor: Int) {
        initTipsWithOperator(activity, textView, operator, null, false, false, linkColor)
    }

    private class PolicySpan(val activity: Activity, val url: String?, val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            openUrlPortrait(activity, url)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}
