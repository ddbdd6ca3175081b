/*
 * Themes a subscription page's view tree at runtime. It resolves theme attributes through a
 * ContextThemeWrapper and writes colors and drawables onto views found by ID. applyThemeToView is
 * the main entry point: it detects the layout variant from which IDs are present, then applies
 * backgrounds, text colors, footer colors, option tab state, dividers, countdown styling and
 * submit-button styling. applyCreditPurchaseStyle runs that pass and then restyles a separate
 * button view. Every lookup is wrapped in runCatching and skipped when it yields null, so IDs
 * missing from the layout are ignored. Later writes replace earlier ones on the same view, so the
 * order of calls decides the final look.
 */
@file:JvmName("ViewThemer")

package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe

/**
 * Picks the card/backdrop color attribute from the channel reported by RuntimeInfo: primary on the
 * Google subscription channel, secondary otherwise. applyThemeToView, applyBackdropColors and
 * applyDialogCardColors all read it, so cards and backdrops always follow the same channel choice.
 */
fun getBackgroundAttr() = if (RuntimeInfo.isGoogleSubChannel()) {
    R.attr.talnenix_color_backgroundPrimary
} else {
    R.attr.talnenix_color_backgroundSecondary
}

/**
 * Styles the whole tree under view. optionId selects which of the three option tabs is marked
 * selected, and leaves the tabs alone when null. meidouType drives the submit button and is
 * skipped when null. windowConfigForServe may supply color strings that take precedence for three
 * footer links.
 */
fun applyThemeToView(
    view: View?,
    themeContext: ContextThemeWrapper,
    optionId: Int? = null,
    windowConfigForServe: TalneNixWindowConfigForServe?,
    meidouType: Int? = null
) {
    // A null root makes the whole call a no-op, so callers may pass a view that has not been
    // inflated yet.
    if (view == null) return

    // The layout variant is inferred only from which IDs exist under the root. The three flags
    // below gate the color and drawable choices that follow.
    val isNewStyle = runCatching { view.findViewById<View>(R.id.talnenix_activity_ll) }.getOrNull() != null

    // Member page: the member scroll view is present and the non-member list is not
    val isMemberPage = runCatching { view.findViewById<View>(R.id.talnenix_activity_sv) }.getOrNull() != null &&
            runCatching { view.findViewById<View>(R.id.talnenix_activity_nonmerber_rv) }.getOrNull() == null

    // True when the root contains talnenix_vip__tv_vip_sub_btn_ll. It picks the card drawable, the
    // close drawable and the extra button color further down.
    val isSubscriberEnterprisePage =
        runCatching { view.findViewById<View>(R.id.talnenix_vip__tv_vip_sub_btn_ll) }.getOrNull() != null

    // New-style pages paint both the root and the talnenix_activity_ll container with the same
    // page color. This happens before the drawables below, which only touch other IDs.
    if (isNewStyle) {
        val pageColor = getColorRes(themeContext, R.attr.talnenix_color_backgroundPagePrimary)
        view.setBackgroundColor(pageColor)
        runCatching { view.findViewById<View>(R.id.talnenix_activity_ll) }.getOrNull()?.setBackgroundColor(pageColor)
    }

    // Walks the full tree, depth first. Every TextView, including ones styled more specifically
    // later, receives the link color.
    applyToViewTree({ child ->
        if (child is TextView) {
            child.setLinkTextColor(getColorRes(themeContext, R.attr.talnenix_color_contentLinkTertiary))
        }
    }, view)

    // A second full walk sets hint colors. Walks run in order, and any later per-ID text color
    // call does not change these hint or link colors.
    applyToViewTree({ child ->
        if (child is TextView) {
            child.setHintTextColor(getColorRes(themeContext, R.attr.talnenix_color_contentTertiary))
        }
    }, view)

    // Backdrops are painted once here. They are painted again below through setViewBackgroundColor
    // with the same attribute, so both paths end on the same color.
    applyBackdropColors(view, themeContext)

    // The enterprise layout gets its own card drawable. All other layouts share the _buy variant
    // for the scroll container, card and sticky header below.
    val backgroundId = if (isSubscriberEnterprisePage) {
        R.drawable.talnenix_vip__bg_vip_sub_dialog_card
    } else {
        R.drawable.talnenix_vip__bg_vip_sub_dialog_card_buy
    }

    // Scroll container
    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__nsv_vip_sub_dialog,
        backgroundId
    )

    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__cl_vip_sub_dialog_card,
        backgroundId
    )

    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__v_vip_sub_sticky_header_background,
        backgroundId
    )

    // Uses getBackgroundAttr, so the backdrop color switches with the subscription channel rather
    // than the layout variant.
    view.setViewBackgroundColor(
        themeContext,
        R.id.talnenix_vip__v_vip_sub_product_section_backdrop,
        getBackgroundAttr()
    )

    view.setViewBackgroundColor(
        themeContext,
        R.id.talnenix_vip__v_vip_sub_add_on_backdrop,
        getBackgroundAttr()
    )

    // Banner
    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__rv_vip_sub_banner,
        R.drawable.talnenix_vip__bg_vip_sub_product_banner
    )

    // Close
    val closeRes = if (isNewStyle || isSubscriberEnterprisePage) {
        R.drawable.talnenix_vip__bg_vip_sub_close_page
    } else {
        R.drawable.talnenix_vip__bg_vip_sub_close
    }

    // Both new-style pages and enterprise pages use the page variant of the close drawable. Only
    // old-style non-enterprise dialogs keep the plain one.
    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__iv_vip_sub_close,
        closeRes
    )

    view.setViewBackgroundDrawable(
        themeContext,
        R.id.layout_vip_sub_vip_right_ll,
        R.drawable.talnenix_vip__bg_vip_sub_product_right_2c
    )

    // Misc
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__iv_vip_sub_avatar, R.drawable.talnenix_vip__bg_vip_sub_profile)
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__iv_vip_sub_exception, R.drawable.talnenix_vip__bg_vip_sub_exception)
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__iv_vip_sub_exception2_bg, R.drawable.talnenix_vip__bg_vip_sub_exception)
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__tv_vip_sub_renewal_management, R.drawable.talnenix_vip__bg_vip_sub_manager)
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__iv_vip_sub_meidou_ll, R.drawable.talnenix_vip__bg_vip_sub_md)
    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__ll_vip_sub_add_on,
        R.drawable.talnenix_vip__bg_vip_sub_add_on_module
    )

    // New-style layouts clear the option container background entirely. Older layouts get the
    // option drawable. A missing container skips both branches.
    runCatching {
        view.findViewById<View>(R.id.talnenix_vip__ll_vip_option)
    }.getOrNull()?.let {
        if (isNewStyle) {
            it.background = null
        } else {
            it.background =
                themeContext.getDrawable(R.drawable.talnenix_vip__bg_vip_sub_product_option)
        }
    }

    // All three option tabs get the same drawable. Only the isSelected flag set in the optionId
    // block further down tells them apart.
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__tv_option1, R.drawable.talnenix_vip__bg_item_vip_sub_potion_top_select)
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__tv_option2, R.drawable.talnenix_vip__bg_item_vip_sub_potion_top_select)
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__tv_option3, R.drawable.talnenix_vip__bg_item_vip_sub_potion_top_select)
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__tv_vip_bottom_bg, R.drawable.talnenix_vip__bg_vip_sub_dialog_bottom_bg)
    view.setViewBackgroundDrawable(themeContext, R.id.talnenix_vip__iv_vip_protocol_agreement, R.drawable.talnenix_vip__bg_vip_sub_agreement_check)

    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__outer_show_channel_ll,
        R.drawable.talnenix_vip__pay_channel_btn_bg
    )

    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__marketing_tip_tv,
        R.drawable.talnenix_vip__pay_channel_main_badge
    )

    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_protocol_agreement_tips_text,
        R.drawable.talnenix_vip__bg_vip_sub_protocol_agreement_tips
    )

    view.setViewBackgroundDrawable(
        themeContext,
        R.id.talnenix_vip__v_vip_sub_submit_countdown_overlay,
        R.drawable.talnenix_vip__bg_vip_sub_page_countdown_button
    )

    view.setViewBackgroundDrawable(themeContext,
        R.id.talnenix_vip__tv_vip_sub_product_submit2,
        R.drawable.talnenix_vip__bg_vip_sub_disable2)

    view.setViewBackgroundDrawable(themeContext,
        R.id.talnenix_member_credit_details,
        R.drawable.talnenix_member_credit_details_background)

    view.setViewBackgroundDrawable(themeContext,
        R.id.talnenix_activity_sv,
        R.drawable.talnenix_vip__bg_vip_sub_merber)

    view.setViewBackgroundDrawable(themeContext,
        R.id.talnenix_activity_arm_ok,
        R.drawable.talnenix_vip__bg_vip_sub_merber_gotit)

    // Old-style dialogs that are not member pages get their card drawables recolored. This must
    // stay after the three setViewBackgroundDrawable calls above, because applyDialogCardColors
    // mutates whatever background is current; if it ran first, those calls would replace the
    // recolored drawables.
    if (!isNewStyle && !isMemberPage) {
        applyDialogCardColors(view, themeContext, false)
    }

    // Text colors
    val contentLinkTertiaryColor = if (isNewStyle) {
        R.attr.talnenix_color_contentLinkTertiary
    } else {
        R.attr.talnenix_color_contentSecondary
    }
    // The member page wins over the style flag. A member page that is also new style uses
    // contentPrimary; a new-style non-member page uses contentDescriptionLabel; every other case
    // uses contentSecondary.
    val contentDescriptionLabelColor = if (isMemberPage) {
        R.attr.talnenix_color_contentPrimary
    } else {
        if (isNewStyle) R.attr.talnenix_color_contentDescriptionLabel else
            R.attr.talnenix_color_contentSecondary
    }

    val contentAditionalGiftTextColor =
        if (isNewStyle) R.attr.talnenix_color_contentSubscriptionBonus
        else R.attr.talnenix_color_contentAdditionalGiftText

    // The close view is colored with setTextViewColor, so it only changes if the ID resolves to a
    // TextView.
    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__iv_vip_sub_close,
        if (isNewStyle) R.attr.talnenix_color_contentCloseOnImg else R.attr.talnenix_color_contentClose
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__iv_vip_sub_avatar,
        R.attr.talnenix_color_contentDefaultAvatar
    )

    // Both exception IDs take a background-named attribute as their text color; getColorRes treats
    // any attribute the same way.
    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__iv_vip_sub_exception,
        R.attr.talnenix_color_backgroundWarnining
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__iv_vip_sub_exception2,
        R.attr.talnenix_color_backgroundWarnining
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_add_on_title,
        R.attr.talnenix_color_contentPrimary
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_user_name,
        R.attr.talnenix_color_contentPrimary
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_renewal_management,
        R.attr.talnenix_color_contentButtonManagement
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_vip_info,
        R.attr.talnenix_color_contentTertiary
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__iv_vip_sub_identity_tooltip,
        R.attr.talnenix_color_contentTertiary
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__iv_vip_sub_meidou_count,
        R.attr.talnenix_color_contentPricePackage
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_protocol_badge,
        R.attr.talnenix_color_contentAdditionalGiftText
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_protocol_badge_explain2,
        R.attr.talnenix_color_contentAdditionalGiftText
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__iv_vip_protocol_agreement,
        R.attr.talnenix_color_contentCheckBoxSelected
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_protocol_agreement,
        contentDescriptionLabelColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_protocol_agreement2,
        contentDescriptionLabelColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__channel_name_tv,
        R.attr.talnenix_color_contentPrimary
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__marketing_tip_tv,
        R.attr.talnenix_color_contentMainBadge
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_member_buy_gift,
        contentAditionalGiftTextColor
    )

    // These submit title and subtitle colors are overwritten in the meidouType block whenever
    // meidouType is non-null.
    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_product_submit_title,
        R.attr.talnenix_color_contentButtonMain
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_product_submit_subtitle,
        R.attr.talnenix_color_contentButtonMain
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_product_submit2,
        R.attr.talnenix_color_contentPrimary
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_member_credit_balance_label,
        R.attr.talnenix_color_contentCreditTertieryOverlay
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_member_credit_balance,
        R.attr.talnenix_color_contentCreditPrimary
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_member_credit_details,
        R.attr.talnenix_color_contentCreditButtonGhost
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_protocol_agreement_tips_text,
        R.attr.talnenix_color_contentTips
    )

    // Only the enterprise layout recolors its main button text. Other layouts leave that view's
    // color as inflated.
    if(isSubscriberEnterprisePage){
        view.setTextViewColor(
            themeContext,
            R.id.talnenix_vip__tv_vip_sub_btn,
            R.attr.talnenix_color_contentButtonMainTransparent
        )
    }

    // New-style only: drill-in rows, the member scroll container and the acknowledgement button.
    // If arm_icon or arm_ok sit inside talnenix_activity_sv, the scroll-container walk below
    // overwrites the colors set here.
    if(isNewStyle){
        view.setTextViewColor(
            themeContext,
            R.id.talnenix_activity_arm_icon,
            R.attr.talnenix_color_contentDrillInIconSecondary
        )

        view.setTextViewColor(
            themeContext,
            R.id.talnenix_activity_arm_ok,
            R.attr.talnenix_color_contentButtonTertiary
        )

        // Each row's direct TextView children are colored by their position among TextViews only,
        // because filterIsInstance runs before forEachIndexed. For example, with children
        // [ImageView, TextView, TextView, TextView], the TextViews get indices 0, 1, 2: icon,
        // text, secondary icon. Missing rows are skipped.
        listOf(
            R.id.talnenix_activity_us_ll,
            R.id.talnenix_activity_pp_ll,
            R.id.talnenix_activity_arm_ll
        ).forEach { childLayoutId ->
            val childLayout = runCatching { view.findViewById<View>(childLayoutId) }.getOrNull() as ViewGroup?
                ?: return@forEach

            childLayout.children
                .filterIsInstance<TextView>()
                .forEachIndexed { index, textView ->
                    val colorAttrId = when (index) {
                        0 -> R.attr.talnenix_color_contentDrillInIcon
                        1 -> R.attr.talnenix_color_contentDrillInText
                        else -> R.attr.talnenix_color_contentDrillInIconSecondary
                    }

                    textView.setTextColor(getColorRes(themeContext, colorAttrId))
                }
        }

        (runCatching {
            view.findViewById<View>(R.id.talnenix_activity_sv)
        }.getOrNull() as ViewGroup?)?.let { scrollContainer ->
            val drillInTextColor = getColorRes(themeContext, R.attr.talnenix_color_contentDrillInTextSecondary)
            // Inside the member scroll container, every TextView at any depth gets the secondary
            // drill-in text color. Every plain leaf View, one that is neither a ViewGroup nor an
            // ImageView, is painted the long separator color.
            val separatorColor = getColorRes(themeContext, R.attr.talnenix_color_strokeSeperatorLong)
            applyToViewTree(
                { child ->
                    if (child is TextView) {
                        child.setTextColor(drillInTextColor)
                    } else if (child !is ViewGroup && child !is ImageView) {
                        child.setBackgroundColor(separatorColor)
                    }
                },
                scrollContainer
            )
        }
    }

    // Every TextView at any depth inside the right-hand bonus panel takes the banner fill color.
    // This runs after the per-ID calls, so it wins for TextViews inside the panel.
    val bonusPanel = runCatching {
        view.findViewById<View>(R.id.layout_vip_sub_vip_right_ll)
    }.getOrNull() as ViewGroup?

    val bonusTextColor = getColorRes(
        themeContext,
        R.attr.talnenix_color_contentBannerFill
    )

    bonusPanel?.let { container ->
        applyToViewTree({ if (it is TextView) it.setTextColor(bonusTextColor) }, container)
    }

    // All TextViews inside the outer pay-channel container get contentPrimary, including the
    // marketing tip if it sits there.
    val outerChannelContainer = runCatching {
        view.findViewById<View>(R.id.talnenix_vip__outer_show_channel_ll)
    }.getOrNull() as ViewGroup?

    val outerChannelTextColor = getColorRes(
        themeContext,
        R.attr.talnenix_color_contentPrimary
    )

    outerChannelContainer?.let { container ->
        applyToViewTree({ if (it is TextView) it.setTextColor(outerChannelTextColor) }, container)
    }

    // Re-applies the badge color after the channel container walk. If the marketing tip lives
    // inside that container, it ends with the badge color rather than contentPrimary.
    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__marketing_tip_tv,
        R.attr.talnenix_color_contentMainBadge
    )

    // Three footer links may be overridden by server-supplied color strings. A null config or a
    // null field falls back to contentLinkTertiaryColor, which is the link color on new-style
    // pages and contentSecondary otherwise.
    view.setFooterTextColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_duo_plan,
        contentLinkTertiaryColor,
        windowConfigForServe?.duoPlanColor
    )

    view.setFooterTextColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_friend_buy,
        contentLinkTertiaryColor,
        windowConfigForServe?.friendBuyColor
    )

    view.setFooterTextColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_student_offer,
        contentLinkTertiaryColor,
        windowConfigForServe?.studentOfferColor
    )

    // The remaining footer links have no server override and always use the style-dependent theme
    // color.
    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_contact_us,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_vip_agreement,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_privacy_policy,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_faq,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_func_price,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_service,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_redeem_code,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_sub_renewal_management,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_resume_buy,
        contentLinkTertiaryColor
    )

    view.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_footer_resume_buy_font,
        contentLinkTertiaryColor
    )
    // Mark the selected option tab and color the option texts
    optionId?.let { selectedOptionId ->
        val selectedTextColor = getColorRes(
            themeContext,
            R.attr.talnenix_color_contentSegmentedControlOverlaySelected
        )

        val unselectedTextColor = getColorRes(
            themeContext,
            R.attr.talnenix_color_contentSegmentedControlOverlayUnselected
        )

        // Tabs map to option values 1, 2 and 3. For optionId = 2, tab 2 gets isSelected = true and
        // the selected color, while tabs 1 and 3 get false and the unselected color. An optionId
        // outside 1..3 leaves all three unselected.
        listOf(
            R.id.talnenix_vip__tv_option1 to 1,
            R.id.talnenix_vip__tv_option2 to 2,
            R.id.talnenix_vip__tv_option3 to 3
        ).forEach { (viewId, optionValue) ->
            (runCatching {
                view.findViewById<View>(viewId)
            }.getOrNull() as TextView?)?.let { optionTextView ->
                val selected = optionValue == selectedOptionId
                optionTextView.isSelected = selected
                optionTextView.setTextColor(
                    if (selected) selectedTextColor else unselectedTextColor
                )
            }
        }
    }

    // New-style pages use the short separator stroke. Older pages use the regular separator. This
    // one color serves both the named dividers and the footer rows below.
    val dividerColor = getColorRes(
        themeContext,
        if (isNewStyle) {
            R.attr.talnenix_color_strokeSeperatorShort
        } else {
            R.attr.talnenix_color_strokeSeparator
        }
    )

    listOf(
        R.id.talnenix_vip__v_footer_link_divider_1,
        R.id.talnenix_vip__v_footer_link_divider_2,
        R.id.talnenix_vip__v_footer_link_divider_3,
        R.id.talnenix_vip__v_footer_link_divider_4,
        R.id.talnenix_vip__v_footer_link_divider_5,
        R.id.talnenix_vip__v_footer_link_divider_s
    ).forEach { dividerViewId ->
        runCatching {
            view.findViewById<View>(dividerViewId)
        }.getOrNull()?.setBackgroundColor(dividerColor)
    }

    // Each footer row's direct children are scanned. Only plain Views, not TextViews, ViewGroups
    // or ImageViews, are painted with the divider color, so text and icons in the row keep their
    // colors.
    listOf(
        R.id.duo_plan_layout,
        R.id.func_price_layout,
        R.id.student_offer_layout,
        R.id.friend_buy_layout,
        R.id.contact_us_layout,
        R.id.service_layout,
        R.id.privacy_policy_layout,
        R.id.question_layout,
        R.id.redeem_code_layout,
        R.id.sub_renewal_management_layout,
        R.id.resume_buy_layout
    ).forEach { footerLayoutId ->
        val footerLayout = runCatching {
            view.findViewById<View>(footerLayoutId)
        }.getOrNull() as ViewGroup? ?: return@forEach

        // return@forEach here only skips the current child, not the rest of the row.
        footerLayout.children.forEach { child ->
            if (child is TextView || child is ViewGroup || child is ImageView) {
                return@forEach
            }

            child.setBackgroundColor(dividerColor)
        }
    }
    // The countdown block runs only when the countdown container exists. The four number TextViews
    // are set by ID first; the walk below then gives every other TextView in the container the
    // colon color.
    val countdownLayout = runCatching {
        view.findViewById<View>(R.id.talnenix_activity_nonmerber_countdown_ll)
    }.getOrNull() as ViewGroup?

    countdownLayout?.let { container ->
        val countdownNumberColor = getColorRes(themeContext, R.attr.talnenix_color_contentCountdownNumber)
        val countdownColonColor = getColorRes(themeContext, R.attr.talnenix_color_contentCountdownColon)
        view.setTextViewColor(
            themeContext,
            R.id.talnenix_vip__tv_day,
            R.attr.talnenix_color_contentCountdownNumber
        )

        view.setTextViewColor(
            themeContext,
            R.id.talnenix_vip__tv_hour,
            R.attr.talnenix_color_contentCountdownNumber
        )

        view.setTextViewColor(
            themeContext,
            R.id.talnenix_vip__tv_min,
            R.attr.talnenix_color_contentCountdownNumber
        )

        view.setTextViewColor(
            themeContext,
            R.id.talnenix_vip__tv_second,
            R.attr.talnenix_color_contentCountdownNumber
        )

        // The day label is set to the colon color here. Because its ID is not among the four
        // excluded in the walk below, the walk sets the same color again.
        view.setTextViewColor(
            themeContext,
            R.id.talnenix_vip__tv_day_dec,
            R.attr.talnenix_color_contentCountdownColon
        )

        // Inside the countdown container, TextViews other than the day, hour, minute and second
        // numbers get the colon color. Plain leaf Views are filled with the number color, so
        // separator bars match the digits.
        applyToViewTree(
            { child ->
                if (child is TextView) {
                    if (child.id != R.id.talnenix_vip__tv_day && child.id != R.id.talnenix_vip__tv_hour &&
                        child.id != R.id.talnenix_vip__tv_min && child.id != R.id.talnenix_vip__tv_second
                    ) {
                        child.setTextColor(countdownColonColor)
                    }
                } else if (child !is ViewGroup && child !is ImageView) {
                    child.setBackgroundColor(countdownNumberColor)
                }
            },
            container
        )
        // The strip drawable goes on the first direct ViewGroup child of the container only;
        // deeper ViewGroups are not considered.
        val timeContainer = container.children
            .filterIsInstance<ViewGroup>()
            .firstOrNull()

        timeContainer?.background = themeContext.getDrawable(
            R.drawable.talnenix_vip__bg_vip_sub_page_countdown_strip
        )

        if (timeContainer != null) {
            // Separators are direct children of the strip that are plain Views. The first one gets
            // the left line drawable.
            val firstSeparator = timeContainer
                .children
                .firstOrNull { it !is TextView && it !is ViewGroup && it !is ImageView }

            firstSeparator?.background = themeContext.getDrawable(
                R.drawable.talnenix_vip__bg_vip_sub_product_countdown_line_left
            )

            // The last plain-View child gets the right line drawable. With exactly one such child,
            // the same view is hit twice and ends with the right drawable.
            val lastSeparator = timeContainer
                .children
                .toList()
                .asReversed()
                .firstOrNull { it !is TextView && it !is ViewGroup && it !is ImageView }

            lastSeparator?.background = themeContext.getDrawable(
                R.drawable.talnenix_vip__bg_vip_sub_product_countdown_line_right
            )
        }
    }
    (runCatching {
        view.findViewById<View>(
            R.id.talnenix_vip__ll_vip_sub_protocol_agreement_tips
        )
    }.getOrNull() as ViewGroup?)?.let { container ->
        applyToViewTree(
            {
                // Every TextView under the agreement tips container gets the tips color. The color
                // is resolved again for each TextView visited.
                if (it is TextView) {
                    it.setTextColor(getColorRes(themeContext, R.attr.talnenix_color_contentTips))
                }
            },
            container
        )
    }

    // Submit styling runs only when meidouType is non-null. The values 2 and 3 select the meidou
    // drawables and colors; any other value, including 0, selects the main button set.
    meidouType?.let {
        val isMeidou = meidouType == 2 || meidouType == 3
        val needGradient = if (isMeidou) {
            R.attr.talnenix_color_backgroundMeidouButton_center_color
        } else {
            R.attr.talnenix_color_backgroundButtonMain_center_color
        }

        val bgRes =
            if (isMeidou) R.drawable.talnenix_vip__bg_vip_sub_product_submit_2c_meidou else R.drawable.talnenix_vip__bg_vip_sub_product_submit_2c
        val finalBgRes = if (isMeidou) {
            R.drawable.talnenix_vip__bg_vip_sub_product_submit_meidou
        } else {
            R.drawable.talnenix_vip__bg_vip_sub_product_submit
        }
        // The resolved center color picks the drawable. For example, if it resolves to exactly
        // 256, the _2c variant (bgRes) is used; any other value uses finalBgRes.
        val continueGradientColorStart = getColorRes(themeContext, needGradient)

        // The gradient drawable is used only when the resolved center color is not 256
        val continueBackgroundRes =
            if (finalBgRes != 0 && 256 != continueGradientColorStart) {
                finalBgRes
            } else {
                bgRes
            }

        view.setViewBackgroundDrawable(
            themeContext,
            R.id.talnenix_vip__ll_vip_sub_product_submit,
            continueBackgroundRes
        )

        val textColor = if (isMeidou) {
            R.attr.talnenix_color_contentMeidouButtonMain
        } else {
            R.attr.talnenix_color_contentButtonMain
        }

        // These calls override the submit text colors set earlier in this function, so the meidou
        // choice decides the final title and subtitle colors.
        view.setTextViewColor(
            themeContext,
            R.id.talnenix_vip__tv_vip_sub_product_submit_title,
            textColor
        )

        view.setTextViewColor(
            themeContext,
            R.id.talnenix_vip__tv_vip_sub_product_submit_subtitle,
            textColor
        )
    }
}

/**
 * Styles a credit purchase screen. The full theme pass runs with optionId and meidouType left
 * null, so the option tabs and submit button blocks are skipped. The separate disabledView is then
 * restyled on its own.
 */
fun applyCreditPurchaseStyle(
    root: View,
    themeContext: ContextThemeWrapper,
    applyRunTimeLanguageSwitch: Boolean,
    windowConfigForServe: TalneNixWindowConfigForServe?,
    disabledView: View
) {
    // The root is themed first. The background and text colors written to disabledView afterwards
    // therefore win if disabledView is inside root.
    applyThemeToView(
        view = root,
        themeContext = themeContext,
        windowConfigForServe = windowConfigForServe
    )

    // When applyRunTimeLanguageSwitch is true, the credit button drawable is used directly.
    // Otherwise the same 256 comparison used for the submit button chooses between the page
    // gradient and the page _2c drawable.
    val backgroundRes = if (applyRunTimeLanguageSwitch) {
        R.drawable.talnenix_member_credit_purchase_button
    } else {
        val drawableRes = R.drawable.talnenix_vip__bg_vip_sub_product_submit_2c_page
        val gradientRes = R.drawable.talnenix_vip__bg_vip_sub_product_submit_page
        val gradientColor = getColorRes(themeContext, R.attr.talnenix_color_backgroundButtonMain_center_color)
        val backgroundRes = if (gradientRes != 0 && 256 != gradientColor) {
            gradientRes
        } else {
            drawableRes
        }

        backgroundRes
    }

    // The drawable is loaded through themeContext, so any theme attributes it references resolve
    // against that theme.
    disabledView.background = themeContext.getDrawable(backgroundRes)
    val textColorAttr = if (applyRunTimeLanguageSwitch) {
        R.attr.talnenix_color_contentCreditButtonMain
    } else {
        R.attr.talnenix_color_contentButtonMain
    }
    // setTextViewColor searches disabledView itself and its descendants. Title and subtitle get
    // the credit text color or the main button color, matching the background branch above.
    disabledView.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_product_submit_title,
        textColorAttr
    )
    disabledView.setTextViewColor(
        themeContext,
        R.id.talnenix_vip__tv_vip_sub_product_submit_subtitle,
        textColorAttr
    )
}

/**
 * Paints the product-section and add-on backdrops with the channel-dependent background color. A
 * missing backdrop ID is skipped.
 */
fun applyBackdropColors(view: View, wrapper: ContextThemeWrapper) {
    val pageColor = getColorRes(wrapper, getBackgroundAttr())

    runCatching {
        view.findViewById<View>(R.id.talnenix_vip__v_vip_sub_product_section_backdrop)
    }.getOrNull()?.setBackgroundColor(pageColor)

    runCatching {
        view.findViewById<View>(R.id.talnenix_vip__v_vip_sub_add_on_backdrop)
    }.getOrNull()?.setBackgroundColor(pageColor)
}

/**
 * Recolors the current backgrounds of the dialog card views in place instead of replacing them.
 * Backgrounds that are not GradientDrawables, or views with no background, are left unchanged.
 */
fun applyDialogCardColors(root: View, themeContext: ContextThemeWrapper, applyRunTimeLanguageSwitch: Boolean) {
    val cardColor = getColorRes(themeContext, getBackgroundAttr())

    // mutate() gives each view its own drawable state before setColor. Without it, the color
    // change could reach other views sharing the same drawable resource.
    listOf(
        R.id.talnenix_vip__nsv_vip_sub_dialog,
        R.id.talnenix_vip__cl_vip_sub_dialog_card,
        R.id.talnenix_vip__v_vip_sub_sticky_header_background
    ).forEach { viewId ->
        runCatching { root.findViewById<View>(viewId) }.getOrNull()
            ?.background
            ?.mutate()
            ?.let { drawable ->
                (drawable as? GradientDrawable)?.setColor(cardColor)
            }
    }

    // Backdrops are repainted here too, so this function can be called on its own without
    // applyThemeToView.
    applyBackdropColors(root, themeContext)

    // The banner is recolored only when the flag is true. applyThemeToView always passes false, so
    // from that path the banner keeps the drawable assigned there.
    if (applyRunTimeLanguageSwitch) {
        runCatching {
            root.findViewById<View>(R.id.talnenix_vip__rv_vip_sub_banner)
        }.getOrNull()
            ?.background
            ?.mutate()
            ?.let { drawable ->
                (drawable as? GradientDrawable)?.setColor(cardColor)
            }
    }

}

/**
 * Pre-order, depth-first recursion: the action runs on the view itself before its children, and
 * children are visited in index order. A non-ViewGroup root receives just the single call.
 * Recursion depth equals the tree depth.
 */
fun applyToViewTree(action: (View) -> Unit, view: View) {
    action(view)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            applyToViewTree(action, view.getChildAt(i))
        }
    }
}

/**
 * findViewById also matches the receiver itself. When the ID is absent the result is null and
 * nothing is set. Context.getDrawable resolves drawable attributes with the wrapper's theme.
 */
fun View.setViewBackgroundDrawable(wrapper: ContextThemeWrapper, viewId: Int, drawableRes: Int) {
    runCatching { findViewById<View>(viewId) }.getOrNull()?.background = wrapper.getDrawable(drawableRes)
}

/**
 * Resolves colorAttr against the wrapper's theme and sets it as a solid background, replacing any
 * drawable on that view.
 */
fun View.setViewBackgroundColor(wrapper: ContextThemeWrapper, viewId: Int, colorAttr: Int) {
    runCatching { findViewById<View>(viewId) }.getOrNull()?.setBackgroundColor(getColorRes(wrapper, colorAttr))
}

/**
 * A non-blank config string is parsed with Color.parseColor, so "#RRGGBB" or "#AARRGGBB" works. A
 * value such as "abc" throws IllegalArgumentException, which runCatching turns into a fallback to
 * the theme attribute. A null or blank string uses the theme color directly.
 */
fun View.setFooterTextColor(wrapper: ContextThemeWrapper, viewId: Int, colorAttr: Int, configColor: String?) {
    val color = if (configColor != null && configColor.isNotBlank()) {
        runCatching { Color.parseColor(configColor) }.getOrNull() ?: getColorRes(wrapper, colorAttr)
    } else {
        getColorRes(wrapper, colorAttr)
    }
    (runCatching { findViewById<View>(viewId) }.getOrNull() as TextView?)?.setTextColor(color)
}

/**
 * Applies only when the found view is a TextView. Absent IDs are skipped.
 */
fun View.setTextViewColor(wrapper: ContextThemeWrapper, viewId: Int, colorAttr: Int) {
    (runCatching { findViewById<View>(viewId) }.getOrNull() as TextView?)?.setTextColor(getColorRes(wrapper, colorAttr))
}

// Resolves a theme attribute to its raw data value
fun getColorRes(context: Context, attr: Int): Int {
    // A fresh TypedValue is filled with resolveRefs = true, so an attribute pointing at a color
    // resource is followed to its final value. The boolean result of resolveAttribute is not
    // checked.
    val value = TypedValue()
    context.theme.resolveAttribute(attr, value, true)
    return value.data
}
