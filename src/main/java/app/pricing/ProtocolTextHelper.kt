/*
 * Builds the checkbox protocol line for a product. setProtocolText chooses the protocol or
 * explanation text, colors the link words and makes them run the callback, and can append an info
 * icon that opens a protocol dialog. createLinkSpan supplies the link color and the two span
 * classes handle the taps. One ClickMovementMethod is created on first use and then reused for
 * every text view this is called with.
 */
package app.pricing

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import talnenix.util.ProductListHelper
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.CenteredImageSpan
import com.renvozo.library.mtsubxml.widget.ClickMovementMethod
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.IconDrawable
import com.renvozo.library.mtsubxml.util.DensityUtils
import kotlin.math.max
import kotlin.math.min

object ProtocolTextHelper {

    interface ClickCallback {
        fun onClick()
    }

    /**
     * Not used for the icon; each call builds its own icon span with the context of the text view
     * that shows it.
     */
    private var questionIcon: CenteredImageSpan? = null
    private var movementMethod: ClickMovementMethod? = null

    /**
     * Resolves the color from the given context's theme: talnenix_color_contentMeidouLink when
     * bind2Outside is true, talnenix_color_contentLink otherwise.
     */
    fun createLinkSpan(context: Context, bind2Outside: Boolean): ForegroundColorSpan {
        val textColor: Int
        if (bind2Outside) {
            val talneNixResources = R.attr.talnenix_color_contentMeidouLink
            textColor = TypedValue().let {
                context.theme.resolveAttribute(talneNixResources, it, true)
                it.data
            }
        } else {
            val talneNixResources = R.attr.talnenix_color_contentLink
            textColor = TypedValue().let {
                context.theme.resolveAttribute(talneNixResources, it, true)
                it.data
            }
        }
        return ForegroundColorSpan(textColor)
    }

    fun setProtocolText(
        activity: FragmentActivity,
        config: TalneNixWindowConfigForServe,
        product: ProductListData.ListData,
        tvCheckboxProtocol: TextView?,
        callback: ClickCallback,
        bindOutSide: Boolean
    ) {
        if (tvCheckboxProtocol == null) return
        val linkWords = ProductListHelper.getLinkWords(product)
        // Protocol words take precedence over the checkbox explanation; when neither applies the
        // text is empty and only the icon, if any, is shown.
        val protocolText = when {
            ProductListHelper.hasProtocolWords(product) -> product.check_box.protocol_words
            ProductListHelper.isCheckBoxShown(product) -> ProductListHelper.getCheckBoxExplain(product)
            else -> ""
        }
        val builder = SpannableStringBuilder(protocolText)
        // Only the first occurrence of the link words is styled; if they do not occur, indexOf
        // gives -1 and the check below skips both spans.
        val linkStartIndex = protocolText.indexOf(linkWords)
        val linkEnd = linkStartIndex + linkWords.length
        if (linkStartIndex >= 0 && linkEnd <= builder.length) {
            // Color and click spans cover the same range, so exactly the colored words trigger the
            // callback.
            builder.setSpan(
                createLinkSpan(tvCheckboxProtocol.context, bindOutSide),
                linkStartIndex,
                linkEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                CallbackClickableSpan(callback),
                linkStartIndex,
                linkEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val question = FontIconView(tvCheckboxProtocol.context).also {
            it.text = RuntimeInfo.getApplicationContext()?.resources
                ?.getString(R.string.talnenix_info).toString()
        }
        if (product.check_box.question_mark_flag) {
            // The three placeholder characters are drawn as the icon; the two trailing spaces give
            // the click range room past it.
            val questionMarkStr = "#?#  "
            builder.append(questionMarkStr)
            // the clickable range reaches one character past the icon
            val clickExtend = max(1, 0)
            val questionMarkStartIndex = builder.indexOf("#?#")
            // With 10 characters of text the builder is 15 long, the icon covers 10 to 13 and the
            // dialog click span 10 to 14, the icon plus one space; with empty text the click span
            // starts at 1, leaving the icon's first character outside it.
            val questionMarkEndIndex = questionMarkStartIndex + 3
            val context = tvCheckboxProtocol.context
            val questionIconSpan = run {
                CenteredImageSpan(
                    IconDrawable(context).apply {
                        // Width, height and bounds all take the 18 dp size, so the icon is square.
                        val radius = DensityUtils.dpToPx(18f)
                        width = radius.toInt()
                        height = radius.toInt()
                        setBounds(0, 0, radius.toInt(), radius.toInt())
                        invalidateSelf()
                        text = RuntimeInfo.getApplicationContext()?.resources
                            ?.getString(R.string.talnenix_info).toString()
                        // Tinted with the same secondary content color DialogClickableSpan uses
                        // for its text.
                        iconTint = TypedValue().let {
                            context.theme.resolveAttribute(
                                R.attr.talnenix_color_contentSecondary,
                                it,
                                true
                            )
                            ColorStateList.valueOf(it.data)
                        }
                        prepare()
                    }
                )
            }

            // Inclusive at the end, so text later inserted right after the placeholder would also
            // fall under the icon span.
            builder.setSpan(
                questionIconSpan,
                questionMarkStartIndex,
                questionMarkEndIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // 处理整个(?)的点击事件
            builder.setSpan(
                DialogClickableSpan(activity, config),
                max(questionMarkStartIndex, 1),
                min(questionMarkEndIndex + clickExtend, builder.length - 1),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        tvCheckboxProtocol.text = builder
        // Resets any scroll offset left from earlier content.
        tvCheckboxProtocol.scrollTo(0, 0)

        tvCheckboxProtocol.movementMethod = movementMethod ?: ClickMovementMethod().also {
            movementMethod = it
        }

        showView(tvCheckboxProtocol)
    }
}
