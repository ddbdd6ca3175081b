package com.renvozo.library.mtsubxml.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.renvozo.library.mtsubxml.R

/**
 * Retain pop-up of the pay window: the popup's pictures one below the other, "retry" (told to
 * [positiveListener] as BUTTON_POSITIVE, then the dialog closes) and "cancel" (closes).
 */
class RetainDialog(
    private val activity: FragmentActivity,
    themeResId: Int,
    private val images: List<String>,
    private val positiveListener: DialogInterface.OnClickListener?
) : BaseFullScreenDialog(activity, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0x99000000.toInt())
        }
        images.forEach { url ->
            val image = ImageView(context).apply {
                adjustViewBounds = true
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            Glide.with(activity).load(url).into(image)
            root.addView(image)
        }
        root.addView(button(R.string.talnenix_vip__dialog_vip_sub_payment_failed_retry, density).apply {
            setOnClickListener {
                positiveListener?.onClick(this@RetainDialog, DialogInterface.BUTTON_POSITIVE)
                dismiss()
            }
        })
        root.addView(button(R.string.talnenix_vip__dialog_vip_sub_payment_failed_cancel, density).apply {
            setOnClickListener { dismiss() }
        })
        setContentView(root)
    }

    private fun button(textRes: Int, density: Float): TextView =
        TextView(context).apply {
            setText(textRes)
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            val pad = (12 * density).toInt()
            setPadding(pad, pad, pad, pad)
        }
}
