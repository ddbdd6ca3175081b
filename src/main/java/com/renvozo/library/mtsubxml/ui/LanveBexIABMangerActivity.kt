/*
 * Shows the subscription management screen. On creation it applies the theme id passed in the
 * intent, inflates and binds the layout, makes the back button finish the activity, and tints the
 * navigation bar from a theme attribute. It then finds the store phrase inside the text view's
 * existing text and marks that range with a link-colour span and a click span. Coroutines launched
 * from it run in the lifecycle scope, with the shared exception handler added.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.subscription.ui.BaseSubActivity
import binding.MtsubVipSubManagerBinding
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.exceptionHandler
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import kotlinx.coroutines.CoroutineScope
import app.pricing.ClickThrottle
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

internal class LanveBexIABMangerActivity : BaseSubActivity(), View.OnClickListener, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext + exceptionHandler

    private val clickBlocked = AtomicBoolean(false)
    private var binding: MtsubVipSubManagerBinding? = null

    private var linkSpan: ForegroundColorSpan? = null

    override fun onClick(v: View?) {
        // A click is dropped while clickBlocked is set or when ClickThrottle reports a rapid
        // click, before the view id is checked.
        if (clickBlocked.get() || ClickThrottle.isRapidClick()) return
        if (v?.id == R.id.talnenix_vip__iv_vip_sub_mamanger_title_go_back) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 显式继承传入主题。
        setTheme(intent.getIntExtra("themeId", -1))

        // The theme is set above, before this inflation, so the inflated views and the attributes
        // resolved below both use it.
        val rootView = layoutInflater.inflate(R.layout.talnenix_vip__activity_vip_sub_manager_google, null, false)
        val binding = MtsubVipSubManagerBinding.bind(rootView)
        this.binding = binding

        setContentView(binding.root)

        binding.talnenixVipIvLanveBexMamangerTitleGoBack.setOnClickListener(this)
        setNavigationBarColor(binding.talnenixVipIvLanveBexMamangerTitleGoBack)

        val textView: TextView = binding.gotoGoogleView
        // Calling toString() on the nullable result means the phrase becomes the text "null" if
        // either the context or its resources is null.
        val toGooglePlay = RuntimeInfo.applicationContext?.resources?.getString(R.string.talnenix_vip__dialog_vip_sub_goto_play2).toString()
        val str = textView.text.toString()
        val spannableStr = SpannableStringBuilder(str)

        // The range covers the first occurrence of the phrase in the layout text. For example, an
        // 8-character phrase starting at 12 gives the range 12 to 20.
        val startIndex = str.indexOf(toGooglePlay)
        val endIndex = startIndex + toGooglePlay.length

        val context = textView.context
        // The link colour span is built from the talnenix_color_contentLink attribute only once
        // per activity instance, and then kept in linkSpan.
        if (linkSpan == null) {
            val typedValue = TypedValueUtils.createTypedValue(context, "context")
            context.theme.resolveAttribute(R.attr.talnenix_color_contentLink, typedValue, true)
            linkSpan = ForegroundColorSpan(typedValue.data)
        }
        // Both spans use SPAN_EXCLUSIVE_INCLUSIVE, so text inserted just after the phrase would
        // extend them, while text inserted just before would not.
        spannableStr.setSpan(linkSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStr.setSpan(GoogleLinkClickSpan(context), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        textView.movementMethod = ClickMovementMethod()
        textView.text = spannableStr
    }

    /**
     * Resolves talnenix_color_backgroundPrimary against the theme of the given view's context and
     * applies the resolved data as the window's navigation bar colour. onCreate passes the back
     * button view.
     */
    fun setNavigationBarColor(view: View) {
        // 按 Theme 走 attr
        val context = view.context
        val typedValue = TypedValueUtils.createTypedValue(context, "context")
        context.theme.resolveAttribute(R.attr.talnenix_color_backgroundPrimary, typedValue, true)
        window.navigationBarColor = typedValue.data
    }
}
