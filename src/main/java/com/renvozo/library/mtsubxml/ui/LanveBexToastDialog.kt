package com.renvozo.library.mtsubxml.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import app.subscription.ui.BaseDialogFragment
import com.renvozo.library.mtsubxml.util.DensityUtils

/**
 * Toast-like message dialog of the subscription screens in the window's theme: the message sits
 * in the middle of the screen, any click dismisses it, and it closes by itself after
 * [SHOW_DURATION_MS].
 */
class LanveBexToastDialog() : BaseDialogFragment() {
    constructor(@StyleRes theme: Int, message: String) : this() {
        arguments = Bundle().apply {
            putInt(KEY_THEME, theme)
            putString(KEY_MESSAGE, message)
        }
    }

    private val dismissTask = Runnable { if (isAdded) dismissAllowingStateLoss() }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        val text = TextView(context).apply {
            text = arguments?.getString(KEY_MESSAGE).orEmpty()
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            val padH = DensityUtils.dpToPx(16)
            val padV = DensityUtils.dpToPx(12)
            setPadding(padH, padV, padH, padV)
            background = GradientDrawable().apply {
                setColor(0xCC000000.toInt())
                cornerRadius = DensityUtils.dpToPxFloat(8)
            }
        }
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ).apply {
            leftMargin = DensityUtils.dpToPx(40)
            rightMargin = DensityUtils.dpToPx(40)
        }
        root.addView(text, lp)
        root.setOnClickListener(ToastDismissListener(this))
        text.setOnClickListener(DialogDismissClickListener(this))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setDimAmount(0f)
        view.postDelayed(dismissTask, SHOW_DURATION_MS)
    }

    override fun onDestroyView() {
        view?.removeCallbacks(dismissTask)
        super.onDestroyView()
    }

    /** Shows the dialog in [activity] unless it is finishing or its state is already saved. */
    fun showIn(activity: FragmentActivity) {
        if (activity.isFinishing || activity.isDestroyed) return
        val fm = activity.supportFragmentManager
        if (fm.isStateSaved) return
        show(fm, TAG)
    }

    companion object {
        private const val TAG = "LanveBexToastDialog"
        private const val KEY_MESSAGE = "key_message"
        const val SHOW_DURATION_MS = 2000L
    }
}
