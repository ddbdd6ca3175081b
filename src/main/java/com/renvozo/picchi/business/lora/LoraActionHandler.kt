/*
 * Serves as a one-argument callback whose behaviour depends on kind. Kind 0 sends a UiAction to
 * one of several places: a VIP page, a VIP dialog, a purchase, the save flow, a web page or a deep
 * link into MainActivity. Any other kind builds a record from a QueryCursor row through
 * PhotoRecordRowFactory. The target is cast according to kind, so a constructor pair that doesn't
 * match throws ClassCastException.
 */
package com.renvozo.picchi.business.lora

import action.UiAction
import android.content.Intent
import androidx.compose.material3.e3_2
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.save.SaveVipHelper
import com.renvozo.picchi.foundation.db.PhotoRecordRowFactory
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.foundation.util.VipUtil
import sql.QueryCursor

/**
 * Shared single-argument callback; [kind] 0 handles screen actions, any other kind maps a cursor row.
 */
internal class LoraActionHandler(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val activity = (target as LoraActivity)
            // A null action, or any type not matched by name, falls to the else branch. That
            // branch opens MainActivity only for a non-blank deep link, with SINGLE_TOP and
            // CLEAR_TOP so an existing instance is reused, and it also suppresses the operational
            // popup.
            val action = p1 as UiAction?
            when (action) {
                is UiAction.VipRequired -> VipManager.openVipPage(activity, action.vipScene, null, action.analytics["material_id"])
                is UiAction.VipDialog -> VipUtil.showVipDialog(activity, null, action.vipFrom ?: 2, action.analytics["material_id"])
                is UiAction.VipPayment -> {
                    // As in the other VIP branches, a null vipFrom defaults to 2. material_id
                    // comes from the analytics map and may be absent.
                    val mainAction = action
                    // The completion callback is LoraTransitionSpec kind 0, which only casts the
                    // Boolean result and discards it, so the purchase outcome is not acted on
                    // here.
                    VipManager.purchase(
                        mainAction.productCode,
                        activity,
                        mainAction.vipFrom ?: 2,
                        mainAction.analytics["material_id"],
                        LoraTransitionSpec(0) as (Boolean) -> Unit
                    )
                }
                is UiAction.SaveAction -> SaveVipHelper.open(action.vipFrom ?: 5, 2, action.analytics["material_id"])
                is UiAction.OpenWeb -> activity.startActivity(
                    Intent(activity, WebActivity::class.java)
                        .putExtra("url", action.url)
                        .putExtra("full_screen", action.fullScreen)
                        .putExtra("extra_analytics_link", action.analyticsLink)
                )
                else -> action?.deepLink()?.takeIf { it.isNotBlank() }?.let { deepLink ->
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .putExtra("extra_pending_deep_link_uri", deepLink)
                            .putExtra("extra_suppress_operational_popup", true)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                }
            }
            // Unit gives the action branch a value for the Any? return type.
            Unit
        }
        else -> {
            mapCursor((target as PhotoRecordRowFactory), (p1 as QueryCursor))
        }
    }

    /**
     * The factory gets cursor columns 0 (through e3_2.b), 1 and 2 in that order. Column 1 is
     * forced non-null, so a null there throws NullPointerException.
     */
    private fun mapCursor(factory: PhotoRecordRowFactory, cursor: QueryCursor): Any? =
        factory.invoke(e3_2.b(0, cursor, "cursor"), cursor.getLong(1)!!, cursor.getString(2))
}
