/*
 * Full-screen dialog that explains a product level-up. show() styles the window, shows the dialog,
 * then requests the explanation data for productId and traceId. On success, the callback inflates
 * the layout under themeId, finds every required view into a LevelUpExplainBinding, sets it as
 * content and fills the texts from the response fields. On failure, the dialog is dismissed.
 * Content is set only once the success callback has run.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProductLevelUpExplainData
import com.renvozo.library.mtsubxml.R
import databinding.LevelUpExplainBinding

class LevelUpExplainDialog(
    private val activity: FragmentActivity, private val themeId: Int, private val productId: String,
    private val traceId: String
) :
    BaseFullScreenDialog(activity, themeId) {

    /**
     * Null until the success callback has inflated the layout and found all its views; it is
     * assigned again on each successful response.
     */
    private var binding: LevelUpExplainBinding? = null

    /**
     * Only delegates to the base class; all setup happens in show() and in the request callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        window?.apply {
            // Copies the host activity's system UI flags so the dialog window matches the host's
            // bar state; LAYOUT_STABLE keeps content insets fixed as the bars show or hide.
            decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            val primaryValue = TypedValue()
            // The navigation bar color resolves from the activity theme, while the overlay below
            // resolves from the dialog's own context theme; resolveRefs true follows references so
            // data holds the final color value.
            activity.theme.resolveAttribute(
                R.attr.talnenix_color_backgroundPrimary, primaryValue, true
            )
            navigationBarColor = primaryValue.data

            val overlayValue = TypedValue()
            this@LevelUpExplainDialog.context.theme.resolveAttribute(
                R.attr.talnenix_color_backgroundMaskOverlay, overlayValue, true
            )
            // The window background becomes the mask overlay color; these window settings run
            // before super.show(), so the dialog first appears with them already applied.
            setBackgroundDrawable(ColorDrawable(overlayValue.data))
        }
        super.show()
        // The request starts only after the dialog is visible, so the overlay is on screen while
        // the data loads; traceId is passed as the last argument.
        TalneNix.getProductLevelUpExplainRequest(
            productId,
            object : TalneNix.RequestCallback<ProductLevelUpExplainData> {
                override fun onCallback(requestBody: ProductLevelUpExplainData) {
                    requestBody.apply {
                        val inflater =
                            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        // Inflates through a clone of the inflater wrapped in themeId, so theme
                        // attributes in the layout resolve against the dialog theme; with no
                        // parent, the root's layout params are not applied here.
                        val view = inflater.cloneInContext(ContextThemeWrapper(context, themeId))
                            .inflate(R.layout.talnenix_vip__uplevel_info, null, false)

                        // 逐个查找布局中的子视图，缺少任一视图时抛出异常
                        var missingId = R.id.layout
                        // missingId is updated before each lookup, so when this block returns null
                        // the thrown exception names exactly the view that was not found.
                        binding = run findViews@{
                            // The LinearLayout with id layout must be present, but it is not kept
                            // in the binding.
                            if ((view.findViewById<View>(missingId) as LinearLayout?) == null) return@findViews null
                            missingId = R.id.talnenix_dialog_count_rule_desc
                            val talnenixDialogCountRuleDesc =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_explain_list
                            val talnenixDialogExplainList =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_explain_title
                            val talnenixDialogExplainTitle =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_high_vip
                            val talnenixDialogHighVip =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_high_vip_dec
                            val talnenixDialogHighVipDec =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_high_vip_duration
                            val talnenixDialogHighVipDuration =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_high_vip_name
                            val talnenixDialogHighVipName =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_high_vip_s
                            val talnenixDialogHighVipS =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_low_vip
                            val talnenixDialogLowVip =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_low_vip_dec
                            val talnenixDialogLowVipDec =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_low_vip_duration
                            val talnenixDialogLowVipDuration =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_low_vip_expire
                            val talnenixDialogLowVipExpire =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_low_vip_name
                            val talnenixDialogLowVipName =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_low_vip_s
                            val talnenixDialogLowVipS =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_up_vip_desc
                            val talnenixDialogUpVipDesc =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_up_vip_duration
                            val talnenixDialogUpVipDuration =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_up_vip_duration2
                            val talnenixDialogUpVipDuration2 =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_up_vip_duration2_s
                            val talnenixDialogUpVipDuration2S =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_up_vip_period2
                            val talnenixDialogUpVipPeriod2 =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_dialog_uplevel_info_title
                            val talnenixDialogUplevelInfoTitle =
                                view.findViewById<View>(missingId) as TextView? ?: return@findViews null
                            missingId = R.id.talnenix_vip__iv_vip_sub_close
                            val talnenixVipIvLanveBexClose =
                                view.findViewById<View>(missingId) as FontIconView? ?: return@findViews null
                            // Reached only when every lookup above succeeded; the inflated root
                            // itself is cast to RelativeLayout.
                            LevelUpExplainBinding(
                                view as RelativeLayout,
                                talnenixDialogCountRuleDesc, talnenixDialogExplainList, talnenixDialogExplainTitle,
                                talnenixDialogHighVip, talnenixDialogHighVipDec, talnenixDialogHighVipDuration,
                                talnenixDialogHighVipName, talnenixDialogHighVipS, talnenixDialogLowVip,
                                talnenixDialogLowVipDec, talnenixDialogLowVipDuration, talnenixDialogLowVipExpire,
                                talnenixDialogLowVipName, talnenixDialogLowVipS, talnenixDialogUpVipDesc,
                                talnenixDialogUpVipDuration, talnenixDialogUpVipDuration2, talnenixDialogUpVipDuration2S,
                                talnenixDialogUpVipPeriod2, talnenixDialogUplevelInfoTitle, talnenixVipIvLanveBexClose
                            )
                        } ?: throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(missingId)
                        )

                        // Content is set only after the binding was built, so a missing view
                        // throws before anything is placed in the dialog.
                        setContentView(view)

                        // binding was just assigned a non-null value, so this block runs on every
                        // successful response; names such as title resolve to the response fields
                        // through the outer apply.
                        binding?.run {
                            talnenixDialogUplevelInfoTitle.text = title
                            talnenixDialogLowVipName.text = low_vip_desc
                            // Duration and period are joined with no separator, so "3" and "days"
                            // give "3days"; the high and up durations follow the same pattern.
                            talnenixDialogLowVipDuration.text = low_vip_duration + period
                            talnenixDialogLowVipExpire.text = low_vip_expire
                            talnenixDialogHighVipName.text = high_vip_desc
                            talnenixDialogHighVipDuration.text = high_vip_duration + period
                            talnenixDialogCountRuleDesc.text = count_rule_desc
                            talnenixDialogExplainTitle.text = explain_title
                            // The low and high durations get literal prefixes and put their period
                            // in a separate view, while the up duration gets " = "; because the
                            // pieces sit in separate views, the layout decides how they read
                            // together.
                            talnenixDialogLowVip.text = "( $low_vip_duration"
                            talnenixDialogLowVipS.text = period
                            talnenixDialogUpVipDesc.text = up_vip_desc
                            talnenixDialogUpVipDuration.text = up_vip_duration + up_vip_period
                            talnenixDialogUpVipDuration2.text = " = $up_vip_duration"
                            talnenixDialogUpVipDuration2S.text = up_vip_period
                            talnenixDialogHighVip.text = " $high_vip_duration"
                            talnenixDialogHighVipS.text = period
                            // low_vip_desc and high_vip_desc each appear in two views, and
                            // up_vip_desc also fills the view bound as up_vip_period2.
                            talnenixDialogLowVipDec.text = low_vip_desc
                            talnenixDialogHighVipDec.text = high_vip_desc
                            talnenixDialogUpVipPeriod2.text = up_vip_desc
                            val stringBuilder = StringBuilder()
                            // List entries are concatenated with no separator; a null list leaves
                            // the text empty.
                            explain_list?.forEach {
                                stringBuilder.append(it)
                            }
                            // The close icon finishes the whole host activity rather than only
                            // dismissing this dialog.
                            talnenixVipIvLanveBexClose.setOnClickListener {
                                activity.finish()
                            }
                            talnenixDialogExplainList.text = stringBuilder
                        }
                    }
                }

                // Any request failure removes the dialog before this class has set any content in
                // it.
                override fun onFailure(error: ErrorData) {
                    dismiss()
                }

            },
            traceId
        )
    }
}
