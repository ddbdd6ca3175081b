/*
 * Shows a dialog with the account's meidou total, an explanatory message and a per-day list
 * rendered by ExpiryAdapter. All view setup happens in show(). The window is styled from theme
 * attributes, then super.show() runs, then a themed layout is inflated, checked for required
 * views, wrapped in a binding and set as content. The close button only dismisses the dialog, and
 * dismiss() then calls the optional finish listener. binding is assigned only inside show(), so
 * reading it earlier throws.
 */
package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.bean.AccountBalanceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R as TalneNixResources
import com.renvozo.library.mtsubxml.ui.ExpiryAdapter
import databinding.RedeemDialogBinding
import com.renvozo.library.mtsubxml.util.dpToPx
import app.pricing.loadIconWithPlaceholder

/**
 * 美豆信息弹窗：展示美豆总数、说明文案及按天划分的美豆列表。
 *
 * 列表条目超过 3 个时，列表高度设为 94dp。
 *
 * @param activity 宿主 Activity，用于获取窗口和主题。
 * @param theme 弹窗主题 ID。
 * @param rightInfo 账户余额数据。
 * @param finishListener 弹窗消失时的回调。
 * @param meidouIconS 美豆图标地址。
 */
class RedeemInfoDialog(
    private val activity: Activity,
    private val theme: Int,
    private val rightInfo: AccountBalanceData,
    private val finishListener: RedeemDialogListener?,
    private val meidouIconS: String
) : BaseDialog(activity, theme) {
    private lateinit var binding: RedeemDialogBinding

    override fun show() {
        val win = window
        // When there is no window, the styling is skipped but the dialog still shows.
        if (win != null) {
            val decorView = win.decorView
            // Copies the activity's system UI visibility flags onto the dialog window and adds
            // 256.
            decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or 256
            val typedValue = TypedValue()
            activity.theme.resolveAttribute(
                TalneNixResources.attr.talnenix_color_backgroundPrimary,
                typedValue,
                true
            )
            // The navigation bar color comes from the activity theme. The window background below
            // comes from the dialog context's theme, so the two can differ.
            win.navigationBarColor = typedValue.data
            val context = context
            val localTypedValue = TypedValue()
            context.theme.resolveAttribute(
                TalneNixResources.attr.talnenix_color_backgroundMaskOverlay,
                localTypedValue,
                true
            )
            win.setBackgroundDrawable(ColorDrawable(localTypedValue.data))
        }
        super.show()
        val infate =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Wrapping the context with the theme id makes attributes in the inflated layout resolve
        // against this dialog theme.
        val newContext = ContextThemeWrapper(context, theme)
        val layoutInflater = infate.cloneInContext(newContext)
        val inflate =
            layoutInflater.inflate(TalneNixResources.layout.talnenix_vip__dialog_vip_sub_md_info_dialog_alert, null, false)
        // 依次查找布局中必需的视图，任一缺失时抛出异常
        var viewId = TalneNixResources.id.btn_positive
        // viewId is set before each lookup, so when the block returns null the exception names the
        // first missing view. Some views are only checked for presence and are not kept in the
        // binding.
        val binding = run {
            if (inflate.findViewById<AppCompatTextView>(viewId) == null) return@run null
            viewId = TalneNixResources.id.talnenix_vip__ll_vip_sub_product_submit
            val submitLayout = inflate.findViewById<TalneNixGradientBackgroundLayout>(viewId) ?: return@run null
            viewId = TalneNixResources.id.talnenix_vip__rights_info_item_icon
            val iconView = inflate.findViewById<ImageView>(viewId) ?: return@run null
            viewId = TalneNixResources.id.talnenix_vip__rights_info_item_tv1
            if (inflate.findViewById<TextView>(viewId) == null) return@run null
            viewId = TalneNixResources.id.talnenix_vip__rights_info_item_tv2
            val amountView = inflate.findViewById<TextView>(viewId) ?: return@run null
            viewId = TalneNixResources.id.talnenix_vip__rights_info_iv
            if (inflate.findViewById<ImageView>(viewId) == null) return@run null
            viewId = TalneNixResources.id.rights_info_dialog_rv
            val listView = inflate.findViewById<RecyclerView>(viewId) ?: return@run null
            viewId = TalneNixResources.id.tv_dialog_message
            val messageView = inflate.findViewById<TextView>(viewId) ?: return@run null
            viewId = TalneNixResources.id.tv_dialog_title
            val titleView = inflate.findViewById<TextView>(viewId) ?: return@run null
            // The root is cast to RelativeLayout, so the layout's root view must be one.
            RedeemDialogBinding(
                inflate as RelativeLayout,
                submitLayout,
                iconView,
                amountView,
                listView,
                messageView,
                titleView
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + inflate.resources.getResourceName(viewId)
        )
        this.binding = binding
        setContentView(inflate)
        // When the application context is null, the call chain yields null and toString() puts the
        // text "null" in the title. The same applies to the message below.
        binding.tvDialogTitle.text = RuntimeInfo.applicationContext?.resources?.getString(
            TalneNixResources.string.talnenix_md_remaining_meidou
        ).toString()
        binding.rightsInfoDialogRv.visibility = View.VISIBLE
        binding.rightsInfoDialogRv.setLayoutManager(
            AutoLinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL })
        // A list with more than three entries gets a fixed height of 94 dp. Three or fewer keep
        // the layout's own height. The cast requires the list's layout params to be LinearLayout
        // params.
        if (rightInfo.meiye_day_num_list.size > 3) {
            binding.rightsInfoDialogRv.layoutParams.let {
                it as LinearLayout.LayoutParams
                it.height = (94).dpToPx()
            }
        }
        binding.tvDialogMessage.visibility = View.VISIBLE
        // The adapter receives the list as it is, so entries keep the order of meiye_day_num_list.
        binding.rightsInfoDialogRv.adapter = ExpiryAdapter().also { it.days = rightInfo.meiye_day_num_list }
        binding.tvDialogMessage.text = RuntimeInfo.applicationContext?.resources?.getString(
            TalneNixResources.string.talnenix_md_use_expiring_first
        ).toString()
        loadIconWithPlaceholder(binding.talnenixVipRightsInfoItemIcon, meidouIconS, TalneNixResources.mipmap.talnenix_md_s_i)
        binding.talnenixVipRightsInfoItemTv2.text =
            (rightInfo.meidou_available_amount + rightInfo.meiye_forever_amount).toString()
        binding.talnenixVipLlLanveBexProductSubmit.setOnClickListener {
            dismiss()
        }

    }

    override fun dismiss() {
        // Dialog.cancel() also goes through dismiss(), so back-press and outside-touch cancels
        // notify the listener too, each time dismiss() is called.
        super.dismiss()
        finishListener?.onDismiss()
    }

    interface RedeemDialogListener {
        fun onDismiss()
    }

    /**
     * Nothing is built here; the content is created in show().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
