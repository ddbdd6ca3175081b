/*
 * Turns subscription-window and member-homepage state into flat string-to-string maps and passes
 * each one, under a fixed event name, to TalneNixQaDiagnostics.emit. Most emitters start from
 * buildBaseParams, which gathers the shared fields from a TalneNixWindowConfigForServe. They then
 * add their own fields with Map.plus, so a key given again, such as "surface", replaces the base
 * value but keeps its place in the ordering. Lists are joined with commas, numbers and booleans
 * become strings, and most missing nested values become empty strings. emitVisualThemeSnapshot
 * instead resolves colour attributes from the configured theme and reports them as hex strings.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.qa.TalneNixQaDiagnostics
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.LanveBexBanner
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.util.Locale
/**
 * QA diagnostics of the subscription window and the member home page (TalneNixQaDiagnostics events).
 */
internal object TalneNixWindowQaEvents {
    /**
     * Unlike most emitters it does not use buildBaseParams, so no config fields are attached. Only
     * traceId is required; every other parameter defaults to an empty string, and that empty
     * string is what gets reported when a caller leaves it out.
     */
    fun emitDefaultSelectionRequest(
        requestType: String,
        categoryGroupCode: String = "",
        bizCode: String = "",
        defaultSelectedList: String = "",
        defaultSelectedTabCode: String = "",
        defaultSelectedProductId: String = "",
        selectIndex: String = "",
        traceId: String,
    ) {
        TalneNixQaDiagnostics.emit(
            "mtsubxml_default_selection_request_params",
            mapOf(
                "request_type" to requestType,
                "category_group_code" to categoryGroupCode,
                "biz_code" to bizCode,
                "default_selected_list" to defaultSelectedList,
                "default_selected_tab_code" to defaultSelectedTabCode,
                "default_selected_product_id" to defaultSelectedProductId,
                "select_index" to selectIndex,
                "trace_id" to traceId,
            ),
        )
    }

    /**
     * memberLevel defaults to -1, which is reported as the text "-1" when the caller does not
     * supply a level.
     */
    fun emitMemberHomepageRouteDecided(
        config: TalneNixWindowConfigForServe,
        pageType: String,
        vipState: String,
        selectedBizCode: String,
        visibleTabCount: Int,
        memberLevel: Long = -1L,
        mixedMemberTabBizCode: String = "",
    ) {
        // Map.plus copies the base LinkedHashMap and then puts these entries. "surface" is
        // inserted first as "subscription_window" and is then replaced by "member_homepage",
        // keeping its first position in the event's key order.
        TalneNixQaDiagnostics.emit(
            "mtsubxml_member_homepage_route_decided",
            buildBaseParams(config, selectedBizCode) +
                mapOf(
                    "surface" to "member_homepage",
                    "biz_code_tabs" to config.bizCodeByTabs,
                    "page_type" to pageType,
                    "vip_state" to vipState,
                    "visible_tab_count" to visibleTabCount.toString(),
                    "member_level" to memberLevel.toString(),
                    "mixed_member_tab_biz_code" to mixedMemberTabBizCode,
                ),
        )
    }

    /**
     * The base biz_code here is config.entranceBizCode rather than a selected tab. tab_count is
     * the number of codes, but valid_tab_count counts only pairs with more than zero products. For
     * example, [("a",3),("b",0)] gives valid_tab_count "1" and tab_product_counts "a:3,b:0". A
     * null level is written as -1, so [("a",2),("b",null)] gives "a:2,b:-1".
     */
    fun emitMemberHomepageTabRouteDataLoaded(
        config: TalneNixWindowConfigForServe,
        tabBizCodes: List<String>,
        tabProductCounts: List<Pair<String, Int>>,
        tabLevels: List<Pair<String, Long?>>,
    ) {
        TalneNixQaDiagnostics.emit(
            "mtsubxml_member_homepage_tab_route_data_loaded",
            buildBaseParams(config, config.entranceBizCode) +
                mapOf(
                    "surface" to "member_homepage",
                    "biz_code_tabs" to config.bizCodeByTabs,
                    "tab_count" to tabBizCodes.size.toString(),
                    "tab_biz_codes" to tabBizCodes.joinToString(","),
                    "valid_tab_count" to tabProductCounts.count { it.second > 0 }.toString(),
                    "tab_product_counts" to tabProductCounts.joinToString(",") { "${it.first}:${it.second}" },
                    "tab_levels" to tabLevels.joinToString(",") { "${it.first}:${it.second ?: -1}" },
                ),
        )
    }

    /**
     * Reports the popup against the entrance biz code; popupCode and action are passed through
     * unchanged.
     */
    fun emitAddOnPopup(
        config: TalneNixWindowConfigForServe,
        mainProductId: String,
        candidateProductId: String,
        popupCode: String,
        action: String,
    ) {
        TalneNixQaDiagnostics.emit(
            "mtsubxml_add_on_popup",
            buildBaseParams(config, config.entranceBizCode) +
                mapOf(
                    "main_product_id" to mainProductId,
                    "candidate_product_id" to candidateProductId,
                    "popup_code" to popupCode,
                    "action" to action,
                ),
        )
    }

    /**
     * selected is written as "true" or "false"; the base biz_code is again config.entranceBizCode.
     */
    fun emitAddOnSelectionChanged(
        config: TalneNixWindowConfigForServe,
        mainProductId: String,
        candidateProductId: String,
        selected: Boolean,
        source: String,
    ) {
        TalneNixQaDiagnostics.emit(
            "mtsubxml_add_on_selection_changed",
            buildBaseParams(config, config.entranceBizCode) +
                mapOf(
                    "main_product_id" to mainProductId,
                    "candidate_product_id" to candidateProductId,
                    "selected" to selected.toString(),
                    "source" to source,
                ),
        )
    }

    /**
     * The theme snapshot, when taken, is emitted before the rendered event. Here page_type is
     * fixed to "nonmember" and has_background_image to "false", while has_banner is derived from
     * currentBannerCount > 0.
     */
    fun emitMemberHomepageRendered(
        config: TalneNixWindowConfigForServe,
        bizCode: String,
        data: EntranceCategoryConfigListByGroupData?,
        currentProductCount: Int,
        currentBannerCount: Int,
        selectedProductId: String,
        selectedProductName: String,
        activity: LanveBexNonmemberActivity?,
    ) {
        // The theme snapshot is diagnostic only; any failure in it is ignored.
        if (TalneNixQaDiagnostics.isEnabled()) {
            runCatching {
                // A null activity skips the snapshot, because a Context is needed to build the
                // themed resources.
                if (activity != null) {
                    emitVisualThemeSnapshot(activity, "member_homepage", config)
                }
            }
        }
        // A null data object or null list yields an empty list. In that case visible_tab_count
        // becomes "0" and the joined code and name fields become empty strings.
        val tabs = data?.data.orEmpty()
        TalneNixQaDiagnostics.emit(
            "mtsubxml_member_homepage_rendered",
            buildBaseParams(config, bizCode) +
                mapOf(
                    "surface" to "member_homepage",
                    "biz_code_tabs" to config.bizCodeByTabs,
                    "page_type" to "nonmember",
                    "visible_tab_count" to tabs.size.toString(),
                    "visible_tab_biz_codes" to tabs.joinToString(",") { it.scene_biz_code },
                    "visible_tab_names" to tabs.joinToString(",") { it.category_name.orEmpty() },
                    "current_product_count" to currentProductCount.toString(),
                    "current_banner_count" to currentBannerCount.toString(),
                    "has_banner" to (currentBannerCount > 0).toString(),
                    "selected_product_id" to selectedProductId,
                    "selected_product_name" to selectedProductName,
                    "has_background_image" to false.toString(),
                ),
        )
    }

    /**
     * Collects the fields shared by most events. surface starts as "subscription_window", and
     * scene_biz_code is read from pointArgs.customParams, falling back to an empty string when the
     * key is absent. is_google comes from the runtime sub-channel check. linkedMapOf keeps
     * insertion order, so these keys lead each event built on it.
     */
    fun buildBaseParams(
        serve: TalneNixWindowConfigForServe,
        bizCode: String,
    ): LinkedHashMap<String, String> {
        return linkedMapOf(
            "surface" to "subscription_window",
            "app_id" to serve.appId.toString(),
            "config_key" to serve.appScene,
            "biz_code" to bizCode,
            "theme_key" to serve.themeKey,
            "theme_res_id" to serve.themePathInt.toString(),
            "scene_biz_code" to serve.pointArgs.customParams["scene_biz_code"].orEmpty(),
            "is_google" to RuntimeInfo.isGoogleSubChannel().toString(),
            "is_activity_container" to serve.isShowPayWindowByNewActivity.toString(),
            "trace_id" to serve.pointArgs.traceId,
        )
    }

    fun emitSubscriptionWindowShown(
        config: TalneNixWindowConfigForServe,
        bizCode: String,
        tabType: Int,
        visibleTabs: List<LanveBexVisibleTab>,
    ) {
        // The first tab whose tabType matches is chosen, so tabs of types [1, 2, 2] with tabType 2
        // select the second tab. When none matches, every selected_* field, including
        // selected_product_count, is an empty string.
        val selectedVisibleTab = visibleTabs.firstOrNull { it.tabType == tabType }
        TalneNixQaDiagnostics.emit(
            "mtsubxml_subscription_window_shown",
            buildBaseParams(config, bizCode) +
                mapOf(
                    "biz_code_tabs" to config.bizCodeByTabs,
                    "tab_type" to tabType.toString(),
                    "visible_tab_count" to visibleTabs.size.toString(),
                    "visible_tab_biz_codes" to visibleTabs.joinToString(",") {
                        it.category.scene_biz_code
                    },
                    "visible_tab_scene_biz_codes" to visibleTabs.joinToString(",") {
                        it.category.scene_biz_code
                    },
                    "visible_tab_names" to visibleTabs.joinToString(",") {
                        it.category.category_name.orEmpty()
                    },
                    "selected_tab_name" to selectedVisibleTab?.category?.category_name.orEmpty(),
                    "selected_scene_biz_code" to selectedVisibleTab?.category?.scene_biz_code.orEmpty(),
                    "selected_product_count" to selectedVisibleTab?.productList?.data?.size?.toString().orEmpty(),
                ),
        )
    }

    /**
     * has_top_navigation_logo is true only for a non-blank title_icon_url, while
     * has_horizontal_banner only needs the position object to exist. A null module makes both
     * false and leaves the URL and title fields empty. first_banner_id is empty when the list is
     * empty.
     */
    fun emitSubscriptionBannerLoaded(
        config: TalneNixWindowConfigForServe,
        bizCode: String,
        banners: List<LanveBexBanner>,
        module: GetMarketingModule?,
    ) {
        TalneNixQaDiagnostics.emit(
            "mtsubxml_subscription_banner_loaded",
            buildBaseParams(config, bizCode) +
                mapOf(
                    "banner_count" to banners.size.toString(),
                    "has_banner" to banners.isNotEmpty().toString(),
                    "first_banner_id" to banners.firstOrNull()?.bannerId?.toString().orEmpty(),
                    "has_top_navigation_logo" to (
                        !module?.marketing_info?.top_navigation?.title_icon_url.isNullOrBlank()
                        ).toString(),
                    "top_navigation_logo_url" to module?.marketing_info?.top_navigation?.title_icon_url.orEmpty(),
                    "has_horizontal_banner" to (
                        module?.marketing_info?.horizontal_banner_position != null
                        ).toString(),
                    "horizontal_banner_title" to
                        module?.marketing_info?.horizontal_banner_position?.banner_title.orEmpty(),
                    "horizontal_front_picture_url" to
                        module?.marketing_info?.horizontal_banner_position?.front_picture_url.orEmpty(),
                ),
        )
    }

    /**
     * A blank image reports has_head_background as "false", yet the raw string is still passed
     * through as head_background_image.
     */
    fun emitSubscriptionHeaderImageBound(
        config: TalneNixWindowConfigForServe,
        bizCode: String,
        headBackgroundImage: String,
    ) {
        TalneNixQaDiagnostics.emit(
            "mtsubxml_subscription_header_image_bound",
            buildBaseParams(config, bizCode) +
                mapOf(
                    "has_head_background" to (headBackgroundImage.isNotBlank()).toString(),
                    "head_background_image" to headBackgroundImage,
                ),
        )
    }

    /**
     * product_group_count counts groups, while product_count sums the products across them. The
     * first_product fields come from the first product of the first group and are empty if either
     * level is empty.
     */
    fun emitSubscriptionProductsLoaded(
        config: TalneNixWindowConfigForServe,
        bizCode: String,
        products: ProductListsData,
    ) {
        TalneNixQaDiagnostics.emit(
            "mtsubxml_subscription_products_loaded",
            buildBaseParams(config, bizCode) +
                mapOf(
                    "product_group_count" to products.product_list.size.toString(),
                    "product_count" to countProducts(products).toString(),
                    "first_product_id" to products
                        .product_list
                        .firstOrNull()
                        ?.products
                        ?.firstOrNull()
                        ?.product_id
                        .orEmpty(),
                    "first_product_name" to products
                        .product_list
                        .firstOrNull()
                        ?.products
                        ?.firstOrNull()
                        ?.product_name
                        .orEmpty(),
                    "entrance_mode" to products.entrance_mode.toString(),
                    "hit_user_layer_code" to products.hit_user_layer_code,
                ),
        )
    }

    /**
     * Adds up the products of every group: groups holding 2 and 3 products give 5, and an empty
     * product_list gives 0.
     */
    fun countProducts(data: ProductListsData): Int {
        return data.product_list.sumOf { it.products.size }
    }

    fun formatColor(typedArray: TypedArray, index: Int): String {
        // An attribute the theme does not define falls back to 0 and is reported as #00000000.
        // %08X writes all four ARGB bytes as upper-case hex, so opaque white becomes #FFFFFFFF,
        // and Locale.US keeps the digits ASCII on any device locale.
        return String.format(Locale.US, "#%08X", typedArray.getColor(index, 0))
    }

    /**
     * Builds a separate Theme copied from the context's theme and overlaid with
     * serve.themePathInt, where force = true lets the overlay replace attributes already set. The
     * colours therefore reflect the configured window theme without changing the context's own
     * theme.
     */
    fun emitVisualThemeSnapshot(
        context: Context,
        surface: String,
        serve: TalneNixWindowConfigForServe,
    ) {
        // The order of this array fixes indices 0 to 6 read below through formatColor; adding or
        // reordering an attribute means updating those indices to match.
        val attrs = intArrayOf(
            R.attr.talnenix_color_backgroundPrimary,
            R.attr.talnenix_color_backgroundButtonMain_start_color,
            R.attr.talnenix_color_backgroundButtonMain_center_color,
            R.attr.talnenix_color_backgroundButtonMain_end_color,
            R.attr.talnenix_color_strokePricePackageSelected_start_color,
            R.attr.talnenix_color_strokePricePackageSelected_center_color,
            R.attr.talnenix_color_strokePricePackageSelected_end_color,
        )
        val themedContext = context.resources.newTheme().apply {
            setTo(context.theme)
            applyStyle(serve.themePathInt, true)
        }
        // Resolves each attribute against the overlaid theme rather than the context's theme.
        val typedArray = themedContext.obtainStyledAttributes(attrs)
        try {
            TalneNixQaDiagnostics.emit(
                "mtsubxml_visual_theme_snapshot",
                TalneNixQaDiagnostics.attrs(
                    "surface", surface,
                    "config_key", serve.appScene,
                    "app_id", serve.appId.toString(),
                    "theme_res_id", serve.themePathInt.toString(),
                    "theme_res_name",
                    try {
                        // An unknown theme id leaves theme_res_name empty instead of aborting the
                        // snapshot.
                        context.resources.getResourceEntryName(serve.themePathInt)
                    } catch (e: Resources.NotFoundException) {
                        ""
                    },
                    "background_primary_color", formatColor(typedArray, 0),
                    "button_main_start_color", formatColor(typedArray, 1),
                    "button_main_center_color", formatColor(typedArray, 2),
                    "button_main_end_color", formatColor(typedArray, 3),
                    "selected_card_stroke_start_color", formatColor(typedArray, 4),
                    "selected_card_stroke_center_color", formatColor(typedArray, 5),
                    "selected_card_stroke_end_color", formatColor(typedArray, 6),
                ),
            )
        } finally {
            // Runs whether or not emit threw, returning the TypedArray to the system; it must not
            // be read after this call.
            typedArray.recycle()
        }
    }
}
