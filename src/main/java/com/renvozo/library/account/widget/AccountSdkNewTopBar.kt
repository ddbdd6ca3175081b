/*
 * Top bar that inflates its layout with data binding, fills the title, right text and right icon
 * from XML attributes, and exposes setters for the left back icon, right icon and right text. Each
 * time window insets arrive it grows a top spacer to the status bar height and puts back the
 * padding captured at construction; attaching to a window asks for insets again so the spacer is
 * recomputed. After XML inflation it applies app-wide overrides for the back icon image and its
 * side margin from AccountSdkUiManager.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowInsets

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.renvozo.library.account.R
import com.renvozo.library.account.databinding.AccountsdkNewTopLayoutBinding
import com.renvozo.library.account.util.AccountSdkUiManager

class AccountSdkNewTopBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val dataBinding: AccountsdkNewTopLayoutBinding

    /**
     * Captured once, so each inset pass resets to the XML padding instead of stacking insets onto
     * it.
     */
    private val originPaddingLeft: Int
    private val originPaddingTop: Int
    private val originPaddingRight: Int
    private val originPaddingBottom: Int

    init {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.accountsdk_new_top_layout,
            this,
            true,
            null
        )

        originPaddingLeft = paddingLeft
        originPaddingTop = paddingTop
        originPaddingRight = paddingRight
        originPaddingBottom = paddingBottom

        setOnApplyWindowInsetsListener { view, insets ->
            val statusBarHeight = if (Build.VERSION.SDK_INT >= 30) {
                insets.getInsets(WindowInsets.Type.statusBars()).top
            } else {
                insets.systemWindowInsetTop
            }
            val layoutParams = dataBinding.topSpace.layoutParams
            // Layout params are reassigned only on a real change, since assigning them requests a
            // new layout.
            if (layoutParams.height != statusBarHeight) {
                layoutParams.height = statusBarHeight
                dataBinding.topSpace.layoutParams = layoutParams
            }

            view.setPadding(
                originPaddingLeft,
                originPaddingTop,
                originPaddingRight,
                originPaddingBottom
            )

            // Insets are returned unchanged, so the listener leaves them for the rest of dispatch.
            insets
        }


        if (attrs != null) {
            val typedAttrs =
                context.obtainStyledAttributes(attrs, R.styleable.AccountSdkNewTopBar)

            val title = typedAttrs.getString(R.styleable.AccountSdkNewTopBar_account_title)
            dataBinding.tvTitle.text = title

            val rightTitle =
                typedAttrs.getString(R.styleable.AccountSdkNewTopBar_account_right_text)
            // The right text view is shown only when text is given; otherwise it keeps the
            // layout's visibility.
            if (!TextUtils.isEmpty(rightTitle)) {
                if (dataBinding.tvRight.visibility != VISIBLE) {
                    dataBinding.tvRight.visibility = VISIBLE
                }
                dataBinding.tvRight.text = rightTitle
            }

            val rightBtnSrc =
                typedAttrs.getResourceId(
                    R.styleable.AccountSdkNewTopBar_account_right_btn_src,
                    -1
                )
            // The -1 default means the attribute is absent; setRightImageResource also makes the
            // right button visible.
            if (rightBtnSrc > 0) {
                setRightImageResource(rightBtnSrc)
            }

            // Recycled after reading, as TypedArray requires; no attributes are read after this.
            typedAttrs.recycle()
        }
    }

    fun hideGoBackIcon() {
        dataBinding.ivLeftBtn.visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching requests insets again so the status-bar spacer matches the current window.
        requestApplyInsets()
    }

    /**
     * onFinishInflate runs only when this bar is inflated from XML, so a bar built in code never
     * gets these overrides.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val overrideBackIconResId = AccountSdkUiManager.getTopBarBackIconResId()
        if (overrideBackIconResId != 0) {
            dataBinding.ivLeftBtn.setImageResource(overrideBackIconResId)
        }

        val overrideBackIconMarginLeft = AccountSdkUiManager.getTopBarBackIconMarginLeft()
        // The back icon's left margin is also used as the right button's right margin, keeping
        // both icons the same distance from the edges.
        if (overrideBackIconMarginLeft > 0) {

            val leftLayoutParams = dataBinding.ivLeftBtn.layoutParams as MarginLayoutParams
            leftLayoutParams.leftMargin = overrideBackIconMarginLeft

            dataBinding.ivLeftBtn.layoutParams = leftLayoutParams

            val rightLayoutParams = dataBinding.ivRightBtn.layoutParams as MarginLayoutParams
            rightLayoutParams.rightMargin = overrideBackIconMarginLeft

            dataBinding.ivRightBtn.layoutParams = rightLayoutParams
        }
    }

    fun removeTint() {
        // Only the left icon loses its tint; the right button keeps any tint it has.
        dataBinding.ivLeftBtn.imageTintList = null
    }

    fun setImageButtonVisibility(leftVisibility: Int, rightVisibility: Int) {
        dataBinding.ivLeftBtn.visibility = leftVisibility
        dataBinding.ivRightBtn.visibility = rightVisibility
    }

    fun setLeftImageResource(resId: Int) {
        dataBinding.ivLeftBtn.setImageResource(resId)
    }

    fun setOnBackClickListener(listener: OnClickListener?) {
        dataBinding.ivLeftBtn.setOnClickListener(listener)
    }

    fun setOnRightBtnClickListener(listener: OnClickListener?) {
        dataBinding.ivRightBtn.setOnClickListener(listener)
    }

    fun setOnRightBtnClickListener(res: Int, listener: OnClickListener?) {
        // Setting the image also makes the right button visible before the listener is attached.
        setRightImageResource(res)
        dataBinding.ivRightBtn.setOnClickListener(listener)
    }

    fun setOnRightTitleClickListener(listener: OnClickListener?) {
        dataBinding.tvRight.setOnClickListener(listener)
    }

    fun setRightImageResource(resId: Int) {
        dataBinding.ivRightBtn.setImageResource(resId)
        dataBinding.ivRightBtn.visibility = VISIBLE
    }

    fun setRightTitle(rightTitle: String?) {
        dataBinding.tvRight.text = rightTitle
    }

    fun setTitle(id: Int) {
        dataBinding.tvTitle.setText(id)
    }

    fun setTitle(title: String) {
        dataBinding.tvTitle.text = title
    }

    fun showGoBackIcon() {
        dataBinding.ivLeftBtn.visibility = VISIBLE
    }
}
