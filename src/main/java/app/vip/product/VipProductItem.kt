/*
 * Binds one subscription product entry into a recycler row: total price, period text, unit price,
 * promotion banners, an optional promotion switch and a gift-explanation row. bindData is the
 * entry point and needs onViewCreated to have looked up the views first; every view step uses a
 * safe call, so a view that was not found is skipped without error. When the entry has a
 * combination_product, promotion_switch decides whether the main product or the combination
 * product fills the price and banner views. updateBuyGiftRow then sizes the gift row and paddings,
 * and either selectItem or the unselected styling finishes the row. Selection is shared through
 * the companion's selectedPosition, which is static and so the same for every instance of this
 * handler.
 */
package app.vip.product

import android.content.res.ColorStateList
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import com.renvozo.library.mtsubxml.util.DensityUtils
import app.pricing.ProductPriceFormatter
import app.pricing.VipPeriodTextFormatter
import app.recycler.BaseViewHolderHandler
import app.recycler.HandlerViewHolder
import app.recycler.RecyclerViewData
import app.sidesheet.DispatchRunnable
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.ui.TypedValueUtils
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.GradientStrokeLayout
import com.renvozo.library.mtsubxml.widget.TalneNixGradientBackgroundLayout
import kotlin.jvm.internal.Ref
import talnenix.util.ProductListHelper

import ui.display.LocaleManager

/**
 * ProductList page item view.
 *
 * Shows two states: normal package or package with promotion switch.
 */
class VipProductItem : BaseViewHolderHandler<ProductListData.ListData>() {

    /**
     * Texts for the promotion banner and the off banner; bindData sets them from whichever product
     * drives the row.
     */
    private var bannerText: TextView? = null
    private var offBannerText: TextView? = null
    private var checkIcon: FontIconView? = null
    private var totalPriceText: TextView? = null
    private var periodText: TextView? = null
    private var bottomDescText: TextView? = null
    private var topDescText: TextView? = null
    private var unitPriceText: TextView? = null
    /**
     * Row padded by updateBuyGiftRow: top padding is always topSpacing, and bottom padding is 0 or
     * a bottom spacing depending on whether gift text space is reserved.
     */
    @JvmField
    var topLayout: LinearLayoutCompat? = null
    /**
     * Only applyPaddingSpacing changes this layout's padding, splitting a spacing value between
     * its top and bottom.
     */
    private var topDescLayout: LinearLayoutCompat? = null
    private var topDescRow: LinearLayoutCompat? = null
    /**
     * Container of the gift explanation; updateBuyGiftRow forces its height to WRAP_CONTENT and
     * tunes its bottom margin.
     */
    @JvmField
    var buyGiftLayout: LinearLayoutCompat? = null
    private var buyGiftDot: View? = null
    private var buyGiftText: TextView? = null
    private var promotionBannerLayout: TalneNixGradientBackgroundLayout? = null
    private var offBannerLayout: TalneNixGradientBackgroundLayout? = null
    /**
     * Clickable card background whose selected flag, stroke width and strokeModel show whether the
     * row is selected.
     */
    var backgroundLayout: GradientStrokeLayout? = null
    private var bottomLayout: GradientStrokeLayout? = null
    private var switchView: SwitchCompat? = null
    /**
     * Background of the promotion switch; its drawable is swapped between checked and unchecked
     * variants.
     */
    private var switchLayout: GradientStrokeLayout? = null

    /**
     * onViewCreated looks up every field above by id inside this layout.
     */
    override fun getLayoutRes(): Int {
        return R.layout.talnenix_vip__item_vip_sub_horizontal_product_iab_page
    }

    override fun bindData(
        holder: HandlerViewHolder,
        cellData: RecyclerViewData<ProductListData.ListData>,
        position: Int
    ) {
        val productListData = cellData.data

        Log.d(
            "VipPageItem",
            "onBindData pos=$position, mLLC.height=${topLayout?.height}, " +
             "paddingT=${topLayout?.paddingTop}, paddingB=${topLayout?.paddingBottom}, " +
              "buyGiftVis=${buyGiftLayout?.visibility}, buyGiftH=${buyGiftLayout?.height}"
        )
        // Posted to the background view, so DispatchRunnable with code 2 runs later on the UI
        // thread, after the current binding finishes.
        if (adapter?.forceRefresh == true && productListData.sdk_red_packet_type != 0) {
            backgroundLayout?.post(DispatchRunnable(this, 2))
        }

        // Holder of the bound product, handed to the switch listener
        val productRef = Ref.ObjectRef<ProductListData.ListData>()
        productRef.element = productListData

        // Plain product without a combination product: banners, price, period and unit price all
        // come from the entry itself.
        if (productListData.combination_product == null) {
            // The off-banner visibility set here is overwritten by the promote_desc check below.
            // For example, an empty promotion_banner with promote_desc "x" leaves the promotion
            // banner invisible but the off banner visible.
            if (productListData.promotion_banner.isEmpty()) {
                promotionBannerLayout?.visibility = View.INVISIBLE
                offBannerLayout?.visibility = View.INVISIBLE
            } else {
                promotionBannerLayout?.visibility = View.VISIBLE
            }

            if (productListData.promote_desc.isNotBlank()) {
                offBannerLayout?.visibility = View.VISIBLE
            } else {
                offBannerLayout?.visibility = View.INVISIBLE
            }

            totalPriceText?.text = buildPriceText(productListData)
            periodText?.text = buildPeriodText(productListData)

            // The display description is wrapped in full-width parentheses. An empty description
            // clears the text so a recycled view does not keep the previous row's value.
            if (ProductListHelper.getDisplayDesc(productListData).isNotEmpty()) {
                unitPriceText?.text = "（" + ProductListHelper.getDisplayDesc(productListData) + "）"
            } else {
                unitPriceText?.text = ""
            }
        }

        if (productListData.combination_product != null) {
            // True only when the combination product's promotion_explain is non-null and
            // non-empty; the switch listener also receives it.
            val explainCombo =
                productListData.combination_product?.promotion_explain?.isNotEmpty() == true
            val explainValue = productListData.combination_product?.promotion_explain ?: ""
            val switchCompat = switchView
            bottomLayout?.visibility = View.VISIBLE
            // The listener is removed before isChecked is set. Otherwise the programmatic state
            // change would fire the listener attached by an earlier binding of this recycled view.
            // It is attached again at the end of this branch.
            switchCompat?.setOnCheckedChangeListener(null)
            // Only promotion_switch == 1 counts as on; any other value shows the switch off.
            switchCompat?.isChecked = productListData.promotion_switch == 1
            switchCompat?.isSelected = switchCompat?.isChecked == true

            // The "_s" drawables are the checked variants for both the bottom area and the switch
            // background.
            if (switchCompat?.isChecked == true) {
                bottomLayout?.setBackgroundResource(
                    R.drawable.talnenix_vip__bg_vip_sub_product_promotion_banner_2c_page_bb_s
                )
                switchLayout?.setBackgroundResource(
                    R.drawable.talnenix_vip__bg_item_vip_sub_products_background_sw_page_s
                )
            } else {
                bottomLayout?.setBackgroundResource(
                    R.drawable.talnenix_vip__bg_vip_sub_product_promotion_banner_2c_page_bb
                )
                switchLayout?.setBackgroundResource(
                    R.drawable.talnenix_vip__bg_item_vip_sub_products_background_sw_page
                )
            }

            bottomDescText?.visibility = View.VISIBLE
            if (switchCompat?.isChecked == true) {
                // With hasCombo false, updatePromotionExplain never shows the gradient text. If
                // explainCombo is true it hides the top text but reserves its height as padding;
                // otherwise it clears the text with zero padding.
                updatePromotionExplain(
                    explainValue,
                    false,
                    explainCombo,
                    false
                )
                // Switch on: the main product supplies the bottom explanation, banners, prices and
                // period text.
                bottomDescText?.text = productListData.promotion_explain
                bannerText?.text = productListData.promotion_banner
                offBannerText?.text = productListData.promote_desc
                if (productListData.promotion_banner.isEmpty()) {
                    promotionBannerLayout?.visibility = View.INVISIBLE
                    offBannerLayout?.visibility = View.INVISIBLE
                } else {
                    promotionBannerLayout?.visibility = View.VISIBLE
                    if (productListData.promote_desc.isNotBlank()) {
                        offBannerLayout?.visibility = View.VISIBLE
                        offBannerText?.text = productListData.promote_desc
                    } else {
                        offBannerLayout?.visibility = View.INVISIBLE
                    }

                    bannerText?.text = productListData.promotion_banner
                }

                // Clears any gradient shader that applyOffGradient left on this recycled view,
                // then applies the solid switch-on color.
                bottomDescText?.applySwitchOnColor()
                if (ProductListHelper.getDisplayDesc(productListData).isNotEmpty()) {
                    unitPriceText?.text = "（" + ProductListHelper.getDisplayDesc(productListData) + "）"
                } else {
                    unitPriceText?.text = ""
                }
                totalPriceText?.text = buildPriceText(productListData)
                periodText?.text = buildPeriodText(productListData)
                topDescRow?.visibility = View.VISIBLE
            } else {
                // Switch off: the bottom text shows the main product's promotion_close_explain,
                // while banners, prices and unit price come from the combination product.
                bottomDescText?.text = productListData.promotion_close_explain
                val comboProduct = productListData.combination_product
                if (comboProduct != null) {
                    if (comboProduct.promotion_banner.isEmpty()) {
                        promotionBannerLayout?.visibility = View.INVISIBLE
                        offBannerLayout?.visibility = View.INVISIBLE
                    } else {
                        promotionBannerLayout?.visibility = View.VISIBLE
                        if (comboProduct.promote_desc.isNotBlank()) {
                            offBannerLayout?.visibility = View.VISIBLE
                        } else {
                            offBannerLayout?.visibility = View.INVISIBLE
                        }
                        bannerText?.text = comboProduct.promotion_banner
                        offBannerText?.text = comboProduct.promote_desc
                    }
                    // Set again without condition, so the banner texts hold the combination
                    // product's values even when their layouts are hidden.
                    bannerText?.text = comboProduct.promotion_banner
                    offBannerText?.text = comboProduct.promote_desc
                    // hasCombo is true exactly when the combination product's promotion_explain is
                    // non-empty, which shows the gradient top text.
                    updatePromotionExplain(
                        comboProduct.promotion_explain,
                        comboProduct.promotion_explain.isNotEmpty(),
                        explainCombo,
                        false
                    )
                    totalPriceText?.text = buildPriceText(comboProduct)
                    periodText?.text = buildPeriodText(comboProduct)
                    if (ProductListHelper.getDisplayDesc(comboProduct).isNotEmpty()) {
                        unitPriceText?.text = "（" + ProductListHelper.getDisplayDesc(comboProduct) + "）"
                    } else {
                        unitPriceText?.text = ""
                    }
                }
                // The gradient width depends on the current text length, so it must run after the
                // close explanation was set above.
                bottomDescText?.applyOffGradient()
            }

            // The listener captures this binding's cellData, position, product holder and
            // explanation values, so a later toggle acts on the row as it is now bound.
            switchCompat?.setOnCheckedChangeListener(
                CheckChangeListener(
                    this,
                    cellData,
                    position,
                    productRef,
                    explainValue,
                    explainCombo
                )
            )
        } else {
            // Without a combination product, the top description is hidden, its layout's padding
            // is reset to 0, and the switch area collapses entirely.
            topDescText?.visibility = View.GONE
            applyPaddingSpacing(0, true)
            bottomLayout?.visibility = View.GONE
            bannerText?.text = productListData.promotion_banner
            offBannerText?.text = productListData.promote_desc
        }

        // A row counts as selected if the data marks it preferred or its position equals the
        // shared selectedPosition.
        val isSelected = productListData.preferred == 1 || selectedPosition == position
        updateBuyGiftRow(productListData, isSelected, false)
        bannerText?.requestLayout()
        offBannerText?.requestLayout()

        // A new click listener per binding carries the current position and cell data.
        backgroundLayout?.setOnClickListener(
            ProductClickListener(position, this, cellData)
        )

        if (isSelected) {
            // preferred is cleared so the data's preference only applies on the first bind. After
            // that, selection survives rebinding through selectedPosition, which is set just
            // below.
            productListData.preferred = 0
            dispatchEvent(1, position, backgroundLayout)
            selectedPosition = position
            selectItem()
            updateBuyGiftRow(productListData, true, false)
        } else {
            // Mirrors selectItem for the unselected state: no stroke (0 dp), strokeModel 1 and
            // unselected label colors.
            backgroundLayout?.isSelected = false
            checkIcon?.text = ""
            checkIcon?.isSelected = false
            checkIcon?.visibility = View.GONE
            setUnselectedTextColor(totalPriceText)
            setUnselectedTextColor(periodText)
            backgroundLayout?.strokeWidth = DensityUtils.dpToPxFloat(0f)
            backgroundLayout?.strokeModel = 1
            updateBuyGiftRow(productListData, false, false)
        }
    }

    /**
     * Must run before bindData. Every lookup that fails leaves its field null, and the binding
     * steps then skip that view.
     */
    override fun onViewCreated(view: View) {
        promotionBannerLayout = view.findViewById(R.id.talnenix_vip__v_vip_sub_product_promotion_banner_layout)
        offBannerLayout = view.findViewById(R.id.talnenix_vip__v_vip_sub_product_promotion_off_banner_layout)
        bannerText = view.findViewById(R.id.talnenix_vip__v_vip_sub_product_promotion_banner)
        offBannerText = view.findViewById(R.id.talnenix_vip__v_vip_sub_product_off_promotion_banner)
        checkIcon = view.findViewById(R.id.talnenix_md_scart_item_checkbox)
        totalPriceText = view.findViewById(R.id.talnenix_vip__tv_vip_sub_product_total_price)
        periodText = view.findViewById(R.id.talnenix_vip__tv_vip_sub_product_total_price2)
        bottomDescText = view.findViewById(R.id.talnenix_vip__v_vip_sub_product_b_dec)
        topDescText = view.findViewById(R.id.talnenix_vip__v_vip_sub_product_top_dec)
        unitPriceText = view.findViewById(R.id.talnenix_vip__tv_vip_sub_product_unit_price)
        topDescRow = view.findViewById(R.id.talnenix_vip__ll_vip_sub_product_top_dec_lll)
        backgroundLayout = view.findViewById(R.id.talnenix_vip__gsl_vip_sub_product_background)
        switchView = view.findViewById(R.id.talnenix_vip__sw_vip_sub_product_b_switch)
        switchLayout = view.findViewById(R.id.talnenix_vip__sw_vip_sub_product_b_switch_ll)
        topLayout = view.findViewById(R.id.talnenix_vip__ll_vip_sub_product_top_ll)
        topDescLayout = view.findViewById(R.id.talnenix_vip__ll_vip_sub_product_top_dec_ll)
        bottomLayout = view.findViewById(R.id.talnenix_vip__v_vip_sub_product_b_layout)
        buyGiftLayout = view.findViewById(R.id.talnenix_vip__ll_vip_sub_product_buy_gift)
        buyGiftDot = view.findViewById(R.id.talnenix_vip__tv_vip_sub_product_buy_gift_dot)
        buyGiftText = view.findViewById(R.id.talnenix_vip__tv_vip_sub_product_buy_gift)
        // The listener receives this handler so it can read the fields of this instance on every
        // layout change of topLayout.
        topLayout?.addOnLayoutChangeListener(LayoutChangeLogger(this))
    }

    /**
     * Selected styling: the card gets a 2 dp stroke with strokeModel 0. The check icon is marked
     * selected but stays GONE with empty text.
     */
    fun selectItem() {
        backgroundLayout?.isSelected = true
        checkIcon?.text = ""
        checkIcon?.isSelected = true
        checkIcon?.visibility = View.GONE
        setSelectedTextColor(totalPriceText)
        setSelectedTextColor(periodText)
        backgroundLayout?.strokeWidth = DensityUtils.dpToPxFloat(2f)
        backgroundLayout?.strokeModel = 0
    }

    /**
     * Leads to one of three states for the top description. With hasCombo and non-empty text, it
     * shows gradient text. With showSpacing, it hides the text but keeps its height as padding.
     * Otherwise it hides the text with zero padding. animate only matters for the first and third
     * states.
     */
    fun updatePromotionExplain(
        text: String,
        hasCombo: Boolean,
        showSpacing: Boolean,
        animate: Boolean
    ) {
        val textView = topDescText ?: return
        // Cancels a running fade so its end action cannot later override the visibility set here.
        textView.animate().cancel()
        val lineHeight = textView.lineHeight
        val marginParams = textView.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = marginParams?.bottomMargin ?: 0
        // Height the hidden text would have taken. For example, lineHeight 40 px with bottomMargin
        // 8 px gives 48, which applyPaddingSpacing splits into 24 top and 24 bottom.
        val spacing = (lineHeight + bottomMargin).coerceAtLeast(0)

        if (hasCombo && text.isNotEmpty()) {
            textView.text = text
            // The horizontal gradient runs from x = 0 to textSize × character count, e.g. 36 px ×
            // 10 chars = 360 px, with stops at 0, 20% and 100%. CLAMP repeats the end colors
            // beyond that range.
            textView.paint.shader = LinearGradient(
                0f,
                0f,
                textView.paint.textSize * textView.text.length,
                0f,
                intArrayOf(
                    resolveColor(textView, R.attr.talnenix_color_contentPricePackageHighlightGradient_start_color),
                    resolveColor(textView, R.attr.talnenix_color_contentPricePackageHighlightGradient_center_color),
                    resolveColor(textView, R.attr.talnenix_color_contentPricePackageHighlightGradient_end_color)
                ),
                floatArrayOf(0f, 0.2f, 1f),
                Shader.TileMode.CLAMP
            )
            textView.invalidate()
            applyPaddingSpacing(0, true)
            if (animate) {
                // With show true, animateVisibility fades the text in to alpha 1; the GONE target
                // is only used when hiding.
                animateVisibility(textView, View.GONE, true)
            } else {
                textView.alpha = 1f
                textView.visibility = View.VISIBLE
            }
        } else {
            // Hidden without animation. The padding keeps the row as tall as if the text were
            // shown, so rows with and without the text line up.
            if (showSpacing) {
                textView.text = ""
                textView.animate().cancel()
                textView.visibility = View.GONE
                textView.alpha = 0f
                applyPaddingSpacing(spacing, false)
            } else {
                textView.text = ""
                applyPaddingSpacing(0, true)
                if (animate) {
                    animateVisibility(textView, View.GONE, false)
                } else {
                    textView.alpha = 0f
                    textView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * When isShow is true or spacing ≤ 0, both paddings are 0. Otherwise the top gets half,
     * rounded down, and the bottom gets the rest: spacing 49 gives 24 top and 25 bottom.
     */
    fun applyPaddingSpacing(spacing: Int, isShow: Boolean) {
        val lastLayout = topDescLayout ?: return
        val paddingTop = if (isShow || spacing <= 0) 0 else spacing / 2
        val paddingBottom = if (isShow || spacing <= 0) 0 else spacing - paddingTop
        // Padding is only written when it changes, so rebinding with the same values does not
        // touch the layout.
        if (lastLayout.paddingTop != paddingTop || lastLayout.paddingBottom != paddingBottom) {
            lastLayout.setPaddingRelative(
                lastLayout.paddingStart,
                paddingTop,
                lastLayout.paddingEnd,
                paddingBottom
            )
        }
    }

    /**
     * Picks the gift text for the product that currently drives the row. It also reserves room for
     * the other product's text, so the row height stays steady when the switch flips.
     */
    fun updateBuyGiftRow(
        productListData: ProductListData.ListData,
        isSelected: Boolean,
        animate: Boolean
    ) {
        val buyGiftLL = buyGiftLayout ?: return
        val buyGiftTv = buyGiftText ?: return
        // Looks up the gift views inside backgroundLayout, so the colors follow the selected state
        // passed here.
        BuyGiftColorHelper.applyBuyGiftColor(backgroundLayout, isSelected)

        val bottomExplainProduct = productListData.combination_product
        // The active product is the main entry when there is no combination product or the switch
        // is on; otherwise it is the combination product.
        val priceProduct = if (bottomExplainProduct == null || productListData.promotion_switch == 1) {
            productListData
        } else {
            productListData.combination_product ?: productListData
        }

        val bottomExplainText = priceProduct.bottom_explain?.explain ?: ""
        // The fallback is always the other product's bottom explanation; with no combination
        // product it is empty.
        val fallbackExplain = if (priceProduct === productListData) {
            productListData.combination_product?.bottom_explain?.explain ?: ""
        } else {
            productListData.bottom_explain?.explain ?: ""
        }
        // When both texts exist, the active one wins if it has more lines, or the same number of
        // lines and at least the same length. Example: "a\nb" beats "long text" (2 lines vs 1),
        // but "ab" loses to "abc" (both 1 line, 2 < 3).
        val giftExplainText = if (bottomExplainText.isNotBlank() && fallbackExplain.isNotBlank()) {
            val bottomLines = countLines(bottomExplainText)
            val fallbackLines = countLines(fallbackExplain)
            if (bottomLines > fallbackLines ||
                (fallbackLines <= bottomLines && bottomExplainText.length >= fallbackExplain.length)
            ) {
                bottomExplainText
            } else {
                fallbackExplain
            }
        } else if (fallbackExplain.isNotBlank()) {
            fallbackExplain
        } else {
            bottomExplainText
        }

        // hasSpace is true only when neither product has any explanation. Space is reserved
        // whenever either one does, but the gift is shown only when the active product has its own
        // text.
        val hasSpace = giftExplainText.isBlank()
        val shouldReserveSpace = !hasSpace
        val showGift = bottomExplainText.isNotBlank()
        Log.d(
            "VipPageItem",
            "updateBuyGiftRow: selected=$isSelected, animate=$animate, showBuyGift=$showGift, shouldReserve=$shouldReserveSpace, buyGiftVis=${buyGiftLL.visibility}, buyGiftAlpha=${buyGiftLL.alpha}"
        )

        val hasCombo = productListData.combination_product != null
        // The bottom spacing is 12 dp for entries with a combination product and 16 dp otherwise.
        var bottomSpacing = if (hasCombo) bottomSpacingWithCombo else bottomSpacingDefault
        val topLL = topLayout
        if (topLL != null) {
            // While gift space is reserved, the gift row's bottom margin provides the gap, so the
            // top row gets no bottom padding.
            val paddingBottom = if (shouldReserveSpace) 0 else bottomSpacing
            if (topLL.paddingTop != topSpacing || topLL.paddingBottom != paddingBottom) {
                Log.d(
                    "VipPageItem",
                    "applyBuyGiftSpacing: hasSw=$hasCombo, reserve=$shouldReserveSpace, paddingT=" +
                        "${topLL.paddingTop}->$topSpacing, paddingB=${topLL.paddingBottom}->$paddingBottom"
                )
                topLL.setPaddingRelative(topLL.paddingStart, topSpacing, topLL.paddingEnd, paddingBottom)
            }
        }
        val giftMarginParams = buyGiftLayout?.layoutParams as? ViewGroup.MarginLayoutParams
        if (giftMarginParams != null) {
            // With no explanation anywhere, the margin is dropped because the top row's bottom
            // padding already gives the gap.
            if (hasSpace) {
                bottomSpacing = 0
            }
            if (giftMarginParams.bottomMargin != bottomSpacing) {
                Log.d(
                    "VipPageItem",
                    "applyBuyGiftSpacing: buyGiftLL.bottomMargin=${giftMarginParams.bottomMargin}->$bottomSpacing"
                )
                giftMarginParams.bottomMargin = bottomSpacing
                buyGiftLayout?.layoutParams = giftMarginParams
            }
        }
        val giftLines = countLines(giftExplainText)
        // While reserving, the text keeps at least as many lines as the chosen text. Example: a
        // 2-line fallback keeps 2 lines of height even when the active text has 1.
        buyGiftTv.setMinLines(if (shouldReserveSpace) giftLines else 1)
        // When the active product has no text but space is reserved, the fallback text is set on a
        // row made INVISIBLE below, so it only occupies space.
        buyGiftTv.text = when {
            showGift -> bottomExplainText
            shouldReserveSpace -> giftExplainText
            else -> ""
        }
        buyGiftDot?.visibility = when {
            showGift -> View.VISIBLE
            shouldReserveSpace -> View.INVISIBLE
            else -> View.GONE
        }

        // A reserved row hides as INVISIBLE and keeps its height; otherwise it hides as GONE and
        // collapses.
        if (shouldReserveSpace) {
            val layoutParams = buyGiftLL.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            buyGiftLL.layoutParams = layoutParams
            if (animate) {
                animateVisibility(buyGiftLL, View.INVISIBLE, showGift)
            } else {
                buyGiftLL.alpha = if (showGift) 1f else 0f
                buyGiftLL.visibility = if (showGift) View.VISIBLE else View.INVISIBLE
            }
        } else {
            val layoutParams = buyGiftLL.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            buyGiftLL.layoutParams = layoutParams
            if (animate) {
                animateVisibility(buyGiftLL, View.GONE, showGift)
            } else {
                buyGiftLL.visibility = if (showGift) View.VISIBLE else View.GONE
                buyGiftLL.alpha = if (showGift) 1f else 0f
            }
        }
    }

    companion object {
        /**
         * Cubic Bézier easing shared by the 180 ms fades in animateVisibility.
         */
        val fadeInterpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
        /**
         * Values in pixels, converted once when the companion is initialized.
         */
        val topSpacing = DensityUtils.dpToPx(16)
        val bottomSpacingWithCombo = DensityUtils.dpToPx(12)
        val bottomSpacingDefault = DensityUtils.dpToPx(16)
        /**
         * Static across every instance, with -1 meaning no row is selected; bindData writes it
         * when a row binds as selected.
         */
        @JvmField
        var selectedPosition: Int = -1

        // Resolves a theme color attribute against the view's context
        private fun resolveColor(view: View, attrId: Int): Int {
            val context = view.context
            val typedValue = TypedValueUtils.createTypedValue(context, "context")
            context.theme.resolveAttribute(attrId, typedValue, true)
            // Returns the resolved data field, which holds the color value for a color attribute.
            return typedValue.data
        }

        /**
         * A non-empty promote price explanation is returned as is, and buildPeriodText then
         * returns "" so that explanation stands alone. Otherwise the symbol goes after the price
         * when isNoCountryCode is true and before it in every other branch, e.g. "$9.99" or
         * "9.99$".
         */
        fun buildPriceText(productListData: ProductListData.ListData): String {
            if (!productListData.promote_product_price?.product_price_explain.isNullOrEmpty()) {
                return productListData.promote_product_price?.product_price_explain.toString()
            }
            val productSymbol = ProductListHelper.getMoneySymbol(productListData)
            val productPrice = ProductListHelper.formatPrice(productListData, 2)
            val largeSpan = ProductPriceFormatter.amountSizeSpan
            if (ProductPriceFormatter.hasNoPriceInfo(productListData)) {
                return ProductPriceFormatter.formatAmountForProduct(productPrice, productListData)
            }
            val formattedPrice =
                if (RuntimeInfo.getLanguage() == "es") {
                    // Joining a one-element list returns that element, so the result equals
                    // productPrice.
                    listOf(productPrice).joinToString(" ")
                } else {
                    productPrice
                }
            if (productListData.sub_period_duration == 1) {
                return if (ProductPriceFormatter.isNoCountryCode(productListData.country_code)) {
                    "$formattedPrice$productSymbol"
                } else {
                    "$productSymbol$formattedPrice"
                }
            }
            return if (ProductPriceFormatter.isNoCountryCode(productListData.country_code)) {
                "$formattedPrice$productSymbol"
            } else if (productListData.sub_period != 1) {
                when (LocaleManager.getLanguageCompat()) {
                    3, 6, 7, 8, 9 -> "$productSymbol$formattedPrice"

                    else -> "$productSymbol$formattedPrice"
                }
            } else {
                when (LocaleManager.getLanguageCompat()) {
                    3, 6, 7, 8, 9 -> "$productSymbol$formattedPrice"

                    else -> "$productSymbol$formattedPrice"
                }
            }
        }

        /**
         * Returns the suffix shown after the price. A duration of 1 uses the product's period
         * text, e.g. "/X". Otherwise the duration comes first: "/3X" without a country code, "/3
         * X" for language codes 3, 6, 7, 8 and 9, and, when sub_period is 1 for other languages,
         * the string resource between number and unit.
         */
        fun buildPeriodText(productListData: ProductListData.ListData): String {
            if (!productListData.promote_product_price?.product_price_explain.isNullOrEmpty()) {
                return ""
            }
            val periodTv: String
            val isSingle = productListData.sub_period_duration == 1
            if (isSingle) {
                val largeSpan = ProductPriceFormatter.amountSizeSpan
                if (ProductPriceFormatter.isNoCountryCode(productListData.country_code)) {
                    val productPeriodText = VipPeriodTextFormatter.getProductPeriodText(productListData)
                    periodTv = "/$productPeriodText"
                } else {
                    val productPeriodText = VipPeriodTextFormatter.getProductPeriodText(productListData)
                    periodTv = "/$productPeriodText"
                }
            } else {
                val largeSpan = ProductPriceFormatter.amountSizeSpan
                if (ProductPriceFormatter.isNoCountryCode(productListData.country_code)) {
                    val productDuration = productListData.sub_period_duration
                    val periodTextByCode = VipPeriodTextFormatter.getPeriodTextByCode(productListData.sub_period)
                    periodTv = "/$productDuration$periodTextByCode"
                } else if (productListData.sub_period != 1) {
                    when (LocaleManager.getLanguageCompat()) {
                        3, 6, 7, 8, 9 -> {
                            val productDuration = productListData.sub_period_duration
                            val periodTextByCode = VipPeriodTextFormatter.getPeriodTextByCode(productListData.sub_period)
                            periodTv = "/$productDuration $periodTextByCode"
                        }

                        else -> {
                            val productDuration = productListData.sub_period_duration
                            val periodTextByCode = VipPeriodTextFormatter.getPeriodTextByCode(productListData.sub_period)
                            periodTv = "/$productDuration$periodTextByCode"
                        }
                    }
                } else {
                    when (LocaleManager.getLanguageCompat()) {
                        3, 6, 7, 8, 9 -> {
                            val productDuration = productListData.sub_period_duration
                            val periodTextByCode = VipPeriodTextFormatter.getPeriodTextByCode(productListData.sub_period)
                            periodTv = "/$productDuration $periodTextByCode"
                        }

                        else -> {
                            val productDuration = productListData.sub_period_duration
                            val periodUnit = RuntimeInfo.getApplicationContext()?.resources
                                ?.getString(R.string.talnenix_vip__dialog_vip_sub_period_ge)
                            val periodTextByCode = VipPeriodTextFormatter.getPeriodTextByCode(productListData.sub_period)
                            periodTv = "/$productDuration$periodUnit$periodTextByCode"
                        }
                    }
                }
            }
            return periodTv
        }

        /**
         * Blank text counts as 1 line; otherwise every '\n' adds a line, including a trailing one,
         * so "a\n" counts 2.
         */
        fun countLines(text: String): Int {
            return if (text.isBlank()) 1 else text.split('\n').size.coerceAtLeast(1)
        }

        fun setUnselectedTextColor(view: TextView?) {
            if (view != null) {
                view.setTextColor(resolveColor(view, R.attr.talnenix_color_contentPricePackageLabelUnselected))
            }
        }

        fun setSelectedTextColor(view: TextView?) {
            if (view != null) {
                view.setTextColor(resolveColor(view, R.attr.talnenix_color_contentPricePackageLabelSelected))
            }
        }

        /**
         * Removes any gradient shader first, because a shader would override the plain text color.
         */
        fun TextView.applySwitchOnColor() {
            paint.shader = null
            setTextColor(resolveColor(this, R.attr.talnenix_color_contentPricePackageSwitchOn))
            invalidate()
        }

        /**
         * The gradient width uses the text length at call time, so the text must be set before
         * this is called.
         */
        fun TextView.applyOffGradient() {
            paint.shader = LinearGradient(
                0f,
                0f,
                paint.textSize * text.length,
                0f,
                intArrayOf(
                    resolveColor(this, R.attr.talnenix_color_contentPricePackageSwitchOff_start_color),
                    resolveColor(this, R.attr.talnenix_color_contentPricePackageSwitchOff_center_color),
                    resolveColor(this, R.attr.talnenix_color_contentPricePackageSwitchOff_end_color)
                ),
                floatArrayOf(0f, 0.2f, 1f),
                Shader.TileMode.CLAMP
            )
            invalidate()
        }

        /**
         * Showing: a view that is not visible starts from alpha 0 and then always fades to 1 over
         * 180 ms. Hiding: a view that is not visible jumps straight to targetVisibility at alpha
         * 0. A visible view fades out first and applies targetVisibility in the end action.
         */
        fun animateVisibility(view: View, targetVisibility: Int, show: Boolean) {
            // A cancelled ViewPropertyAnimator does not run its end action, so cancelling here
            // stops an earlier fade-out from hiding the view afterwards.
            view.animate().cancel()
            if (show) {
                if (view.visibility != View.VISIBLE) {
                    view.alpha = 0f
                    view.visibility = View.VISIBLE
                }
                view.animate()
                    .alpha(1f)
                    .setDuration(180)
                    .setInterpolator(fadeInterpolator)
                    .start()
            } else {
                if (view.visibility != View.VISIBLE) {
                    view.alpha = 0f
                    view.visibility = targetVisibility
                    return
                }
                view.animate()
                    .alpha(0f)
                    .setDuration(180)
                    .setInterpolator(fadeInterpolator)
                    .withEndAction(VisibilityRunnable(view, targetVisibility))
                    .start()
            }
        }

        /**
         * Resolves the bonus color for the selected or unselected state and applies it to the gift
         * text and, as a background tint, to the dot container's first child.
         */
        object BuyGiftColorHelper {

            fun applyBuyGiftColor(layout: View?, selected: Boolean) {
                layout?.let {
                    val context = it.context
                    val attrId = if (selected) {
                        R.attr.talnenix_color_contentSkuBonusSelected
                    } else {
                        R.attr.talnenix_color_contentSkuBonusUnselected
                    }
                    val colorValue = TypedValueUtils.createTypedValue(context, "context").apply {
                        context.theme.resolveAttribute(attrId, this, true)
                    }.data
                    it.findViewById<TextView>(R.id.talnenix_vip__tv_vip_sub_product_buy_gift)?.setTextColor(colorValue)
                    it.findViewById<ViewGroup>(R.id.talnenix_vip__tv_vip_sub_product_buy_gift_dot)
                        ?.getChildAt(0)
                        ?.backgroundTintList = ColorStateList.valueOf(colorValue)
                }
            }
        }
    }
}
