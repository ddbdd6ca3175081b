/*
 * Half-screen title bar that inflates its data-binding layout into itself and reads the title text
 * from a style attribute. It applies a global back icon and side margin from AccountSdkUiManager
 * once, at construction. Setters then let callers change the left (close) and right image buttons,
 * their visibility and listeners, the title and an optional subtitle. All access goes through the
 * single binding created in init.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.renvozo.library.account.R
import com.renvozo.library.account.databinding.AccountsdkHalfScreenTitileBarBinding
import com.renvozo.library.account.util.AccountSdkUiManager

/**
 * 半屏标题
 */
class AccountHalfScreenTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * Holds the inflated children. It is assigned once in init, before any setter can run.
     */
    private val dataBinding: AccountsdkHalfScreenTitileBarBinding

    init {
        // attachToParent is true, so the layout's views become children of this ConstraintLayout.
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.accountsdk_half_screen_titile_bar,
            this,
            true,
            null
        ) as AccountsdkHalfScreenTitileBarBinding

        // attrs is non-null by the constructor signature. A missing accountText attribute gives a
        // null title, which shows as empty text.
        val array = context.obtainStyledAttributes(attrs, R.styleable.AccountHalfScreenTitleView)
        val text = array.getString(R.styleable.AccountHalfScreenTitleView_accountText)
        dataBinding.tvTitle.text = text
        // Selecting the title lets a marquee ellipsize scroll, if the layout enables one.
        dataBinding.tvTitle.isSelected = true
        array.recycle()

        // 0 means no custom icon, so the layout's own back drawable stays.
        AccountSdkUiManager.getTopBarBackIconResId().takeIf { it != 0 }?.let {
            dataBinding.ivLeft.setImageResource(it)
        }

        // Only a positive value applies. The same value becomes the back icon's left margin and
        // the right button's right margin, keeping the bar symmetric.
        AccountSdkUiManager.getTopBarBackIconMarginLeft().takeIf { it > 0 }?.let {
            (dataBinding.ivLeft.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = it
            // Reassigning the same params object triggers a new layout, so the changed margin
            // takes effect.
            dataBinding.ivLeft.layoutParams = dataBinding.ivLeft.layoutParams

            (dataBinding.ivRight.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = it
            dataBinding.ivRight.layoutParams = dataBinding.ivRight.layoutParams
        }
    }

    fun setBackImageResource(@DrawableRes resId: Int) {
        dataBinding.ivLeft.setImageResource(resId)
    }

    fun setImageButtonVisibility(leftVisibility: Int, rightVisibility: Int) {
        dataBinding.ivLeft.visibility = leftVisibility
        dataBinding.ivRight.visibility = rightVisibility
    }

    fun setOnCloseListener(listener: OnClickListener) {
        dataBinding.ivLeft.setOnClickListener(listener)
    }

    /**
     * Passing null removes the right button's click handling.
     */
    fun setOnRightBtnClickListener(listener: OnClickListener?) {
        dataBinding.ivRight.setOnClickListener(listener)
    }

    /**
     * Unlike setRightImageResource, this leaves visibility unchanged, so a hidden right button
     * stays hidden.
     */
    fun setRightButton(backgroundResId: Int, listener: OnClickListener) {
        dataBinding.ivRight.setImageResource(backgroundResId)
        dataBinding.ivRight.setOnClickListener(listener)
    }

    fun setRightImageResource(@DrawableRes resourceId: Int) {
        dataBinding.ivRight.setImageResource(resourceId)
        dataBinding.ivRight.visibility = View.VISIBLE
    }

    fun setSubTitle(subTitle: String) {
        // An empty string hides the subtitle view entirely instead of showing blank text.
        if (subTitle.isNotEmpty()) {
            dataBinding.subtitleView.visibility = View.VISIBLE
            dataBinding.subtitleView.text = subTitle
        } else {
            dataBinding.subtitleView.visibility = View.GONE
        }
    }

    fun setTitle(title: CharSequence?) {
        dataBinding.tvTitle.text = title
    }
}
