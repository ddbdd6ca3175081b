/*
 * Hosts an inflated logo-or-slogan layout and positions its content container using the
 * percentages, pivots and dp offsets in a LoginSloganLayoutConfig. Layout changes of the view, the
 * container or the logo, a new config, and becoming visible all lead to
 * applyInternalContentLayout. That method posts the calculation so it runs with current sizes,
 * then moves the container by setting its x and y. setVisibility chooses between the logo image
 * and the slogan text each time the view becomes visible.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.main.MainApplication
import com.renvozo.library.account.R
import com.renvozo.library.account.databinding.AccountLayoutLogoBinding
import com.renvozo.library.account.util.AccountSdkImageLoadUtils
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.library.account.util.AccountSdkNumberUtil
import com.renvozo.library.account.util.AccountSdkUiManager
import com.renvozo.library.account.util.LoginSloganLayoutConfig
import ui.display.DisplayUtils

class AccountSloganView constructor(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    /**
     * Inflated and attached to this view on first access, which happens in init when the listeners
     * are registered.
     */
    private val dataBinding: AccountLayoutLogoBinding by lazy {
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.account_layout_logo, this, /* attachToParent = */true, null
        )
    }
    private var layoutConfig: LoginSloganLayoutConfig = LoginSloganLayoutConfig()

    /**
     * A size change of the host, the container or the logo can move the container's anchor, so any
     * of the three triggers a recalculation.
     */
    init {
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyInternalContentLayout()
        }
        dataBinding.flLogoContent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyInternalContentLayout()
        }
        dataBinding.ivLogo.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyInternalContentLayout()
        }
    }

    private fun applyInternalContentLayout() {
        // Posting defers the work until after the current layout pass; the size check skips runs
        // before anything has been measured.
        post {
            val container = dataBinding.flLogoContent
            if (width <= 0 || height <= 0 || container.width <= 0 || container.height <= 0) {
                return@post
            }

            val viewWidth = width.toFloat()
            val viewHeight = height.toFloat()
            val containerWidth = container.width.toFloat()
            // X is the view-width percent, minus the pivot fraction of the container width, plus
            // the dp offset, then clamped so the container stays inside the view. Example: view
            // 1080, container 400, xPercent 0.5, pivotX 0.5 and no offset give 540 - 200 = 340. A
            // missing xPercent centres the container.
            val containerHeight = container.height.toFloat()

            //计算容器位置
            val anchorX = AccountSdkNumberUtil.clampPercent(layoutConfig.xPercent ?: 0.5f) * viewWidth -
                    container.width * AccountSdkNumberUtil.clampPercent(layoutConfig.pivotX) +
                    DisplayUtils.dpToPx(MainApplication.instance, layoutConfig.offsetXDp.toFloat()).toFloat()
            //主容器处于View中的X轴位置
            val finalContainerX: Float = clampToRange(anchorX, 0f, (viewWidth - containerWidth).coerceAtLeast(0f))
            //主容器处于View中的Y轴位置
            val finalContainerY: Float

            // With no yPercent, the laid-out y position (without translation) is kept, plus
            // any offset.
            val yPercent = layoutConfig.yPercent
            // The percent applies only to the height below the status bar when anchoring is on.
            // Example: view 2000, inset 80, yPercent 0.25, container 300, pivotY 0.5 and no offset
            // give 0.25 * 1920 + 80 - 150 = 410, which is then kept between the inset and the
            // bottom.
            if (yPercent != null) {
                // 顶部位置（除非开启避让，否则必为0）
                val topInset = if (layoutConfig.isAnchorToStatusBar) {
                    // Capped at the view height so the usable height cannot go negative.
                    DisplayUtils.getStatusBarHeight(MainApplication.instance).toFloat().coerceAtMost(viewHeight)
                } else {
                    0f
                }
                // 可用区域高度（除非开启避让，否则必为可用区域本身）
                val containableHeight = (viewHeight - topInset).coerceAtLeast(0f)

                val anchorY =
                    AccountSdkNumberUtil.clampPercent(yPercent) * containableHeight +
                            topInset -
                            (container.height * AccountSdkNumberUtil.clampPercent(layoutConfig.pivotY)) +
                            DisplayUtils.dpToPx(MainApplication.instance, layoutConfig.offsetYDp.toFloat()).toFloat()
                finalContainerY = clampToRange(
                    anchorY,
                    topInset,
                    (viewHeight - containerHeight).coerceAtLeast(topInset)
                )
            } else {
                // Because top is unaffected by x and y, running this again after they were set
                // does not stack the offset; the result is clamped into the view.
                val offsetY = container.top.toFloat() +
                        if (layoutConfig.offsetYDp != 0)
                            DisplayUtils.dpToPx(MainApplication.instance, layoutConfig.offsetYDp.toFloat()).toFloat()
                        else 0f
                finalContainerY = clampToRange(
                    offsetY,
                    0f,
                    (viewHeight - containerHeight).coerceAtLeast(0f)
                )
            }

            // Setting x and y changes the container's translation, not its layout position.
            container.y = finalContainerY
            container.x = finalContainerX
            AccountSdkLog.d(
                "slogan content layout: view=${width}x$height, container=${container.width}x${container.height}, " +
                        "result=(${container.x}, ${container.y}), xPercent=${layoutConfig.xPercent}, yPercent=${layoutConfig.yPercent}"
            )
            logLogoDrawPosition()
        }
    }

    /**
     * coerceIn throws when max is below min, so an inverted range resolves to min instead.
     */
    private fun clampToRange(value: Float, min: Float, max: Float): Float {
        return if (max < min) {
            min
        } else {
            value.coerceIn(min, max)
        }
    }

    /**
     * Debug logging of the screen positions of this view, the container and the logo; it is
     * skipped until the logo has a size.
     */
    private fun logLogoDrawPosition() {
        val logoView = dataBinding.ivLogo
        if (logoView.width <= 0 || logoView.height <= 0) {
            return
        }
        val container = dataBinding.flLogoContent
        val sloganOnScreen = IntArray(2)
        val containerOnScreen = IntArray(2)
        val logoOnScreen = IntArray(2)
        this.getLocationOnScreen(sloganOnScreen)
        container.getLocationOnScreen(containerOnScreen)
        logoView.getLocationOnScreen(logoOnScreen)
        AccountSdkLog.d(
            "logo draw rect: " +
                    "sloganOnScreen=(${sloganOnScreen[0]}, ${sloganOnScreen[1]}), " +
                    "containerOnScreen=(${containerOnScreen[0]}, ${containerOnScreen[1]}), " +
                    "logoOnScreen=(${logoOnScreen[0]}, ${logoOnScreen[1]}), " +
                    "logoSize=${logoView.width}x${logoView.height}"
        )
    }

    /**
     * Public entry for placement: null falls back to a default config, the values are logged, and
     * the container is repositioned once sizes are known.
     */
    fun applyLayoutConfig(config: LoginSloganLayoutConfig?) {
        layoutConfig = config ?: LoginSloganLayoutConfig()
        AccountSdkLog.d(
            "slogan config apply: " +
                    "x=${layoutConfig.xPercent}, y=${layoutConfig.yPercent}, " +
                    "pivotX=${layoutConfig.pivotX}, pivotY=${layoutConfig.pivotY}, " +
                    "offsetX=${layoutConfig.offsetXDp}, offsetY=${layoutConfig.offsetYDp}, " +
                    "anchorToStatusBar=${layoutConfig.isAnchorToStatusBar}"
        )
        applyInternalContentLayout()
    }

    /**
     * Each time the view is made visible: with no logo URL the slogan text is shown and the image
     * hidden; otherwise the image is loaded into ivLogo. The layout is then recomputed because the
     * content's size may have changed.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // 1.显示Logo
            val logoUrl = AccountSdkUiManager.getLoginLogoUrl()
            if (TextUtils.isEmpty(logoUrl)) {
                dataBinding.ivLogo.visibility = GONE
                dataBinding.accountsdkLoginTopTitle.visibility = VISIBLE
                dataBinding.accountsdkLoginTopTitle.setAutoTextSize(22, 2)
                val sloganRes = AccountSdkUiManager.getLoginSloganResId()
                dataBinding.accountsdkLoginTopTitle.setText(sloganRes)
            } else {
                dataBinding.accountsdkLoginTopTitle.visibility = GONE
                dataBinding.ivLogo.visibility = VISIBLE
                AccountSdkImageLoadUtils.loadBitmap(dataBinding.ivLogo, logoUrl)
            }
            applyInternalContentLayout()
        }
    }
}
