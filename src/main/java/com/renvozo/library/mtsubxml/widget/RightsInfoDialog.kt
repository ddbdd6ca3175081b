/*
 * Shows a full-screen dialog listing the user's rights from UserRightsInfoData. show() sets the
 * system UI flags and a mask background on the window, calls super.show(), then inflates and binds
 * the themed layout. When show_items is empty it shows an image; otherwise it shows a vertical
 * list with the subtitle. The first two tips fill two text lines, and the submit button dismisses
 * the dialog.
 */
package com.renvozo.library.mtsubxml.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.databinding.TalnenixVipDialogLanveBexRightsInfoDialogAlertBinding
import com.renvozo.library.mtsubxml.ui.RightsInfoAdapter

import com.renvozo.library.mtsubxml.util.DensityUtils

/**
 * 权益列表弹窗
 */
class RightsInfoDialog(
    private val activity: Activity,
    private val themeResId: Int,
    private val rightInfo: UserRightsInfoData
) : BaseFullScreenDialog(activity, themeResId) {

    @Suppress("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("InflateParams")
    @Suppress("RestrictedApi")
    override fun show() {
        window?.run {
            //保持系统UI布局稳定，沿用activity的systemUiVisibility
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                .or(activity.window.decorView.systemUiVisibility)
            //设置dialog的背景，用于遮罩
            val value = TypedValue()
            // The mask colour comes from the dialog context's theme, not the activity's.
            this@RightsInfoDialog.context.theme.resolveAttribute(R.attr.talnenix_color_backgroundMaskOverlay, value, true)
            setBackgroundDrawable(ColorDrawable(value.data))
        }

        super.show()
        val layoutInflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .cloneInContext(ContextThemeWrapper(context, themeResId))
        val inflate =
            layoutInflater.inflate(R.layout.talnenix_vip__dialog_vip_sub_rights_info_dialog_alert, null, false)
        val binding = TalnenixVipDialogLanveBexRightsInfoDialogAlertBinding.bind(inflate)
        with(rightInfo) {
            binding.run {
                tvDialogTitle.text = main_title
                // Only one branch is made visible here: the image when show_items is empty, or the
                // list plus the subtitle message when it is not.
                if (show_items.isEmpty()) {
                    rightsInfoIv.visibility = View.VISIBLE
                } else {
                    rightsInfoDialogRv.visibility = View.VISIBLE
                    rightsInfoDialogRv.layoutManager = AutoLinearLayoutManager(context).apply {
                        orientation = RecyclerView.VERTICAL
                    }
                    // With four or more items the list gets a fixed 94dp height; three or fewer
                    // keep the height from the layout. The cast requires the list's parent to be a
                    // LinearLayout.
                    if (show_items.size > 3) {
                        // 固定-RV 高度
                        (rightsInfoDialogRv.layoutParams as LinearLayout.LayoutParams).height =
                            DensityUtils.dpToPx(94)
                    }
                    tvDialogMessage.visibility = View.VISIBLE
                    rightsInfoDialogRv.adapter = RightsInfoAdapter().apply {
                        items = show_items
                    }
                    tvDialogMessage.text = sub_title
                }

                // getOrNull and orEmpty turn a null or short show_tips into empty text; for
                // example, one tip fills rightsInfoTv1 and leaves rightsInfoTv2 blank.
                rightsInfoTv1.text = show_tips?.getOrNull(0)?.toString().orEmpty()
                rightsInfoTv2.text = show_tips?.getOrNull(1)?.toString().orEmpty()
                talnenixVipLlLanveBexProductSubmit.setOnClickListener { dismiss() }
            }
        }
        // The content view is set after super.show(), using the root of the view that was just
        // bound.
        setContentView(inflate)
    }

}
