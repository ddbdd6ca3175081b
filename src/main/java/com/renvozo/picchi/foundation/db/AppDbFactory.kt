/*
 * Either builds the Picchi SQLDelight database or handles a VIP pay window contact click,
 * depending on kind. Both paths share one invoke that returns Any, so each caller casts the result
 * to the type its branch produces.
 */
package com.renvozo.picchi.foundation.db

import adapters.EnumAdapter
import adapters.SessionTypeAdapter
import adapters.StringListAdapter
import androidx.fragment.app.t
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.async.coroutines.synchronous
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import appcontext.AppContextHolder
import com.renvozo.picchi.foundation.util.AppLogger
import com.renvozo.picchi.foundation.util.VipDialogHelper

/**
 * Shared body of two callbacks: [kind] 0 opens the app database,
 * any other value handles the "contact us" click on the VIP pay window.
 */
class AppDbFactory(
    private val receiver: Any,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        // Kind 0 builds the database, and every other kind, negative ones included, takes the
        // click path.
        when (kind) {
            0 -> {
                // Opens picchi.db through the Android driver. The schema is wrapped with
                // synchronous() to suit this blocking driver, and the same wrapped schema is
                // passed to ForeignKeyCallback.
                val sqlDriver = AndroidSqliteDriver(
                    schema = PicchiDatabase.Schema.synchronous(),
                    context = AppContextHolder.appContext(),
                    name = "picchi.db",
                    callback = ForeignKeyCallback(PicchiDatabase.Schema.synchronous()),
                )

                // Each table's adapter converts column types such as string lists and enums. Every
                // call opens a new driver and database instance.
                return PicchiDatabase(
                    driver = sqlDriver,
                    conversationAdapter = Conversation.Adapter(
                        StringListAdapter(),
                    ),
                    photo_infoAdapter = PhotoInfo.Empty(
                        widthAdapter = IntColumnAdapter,
                        heightAdapter = IntColumnAdapter,
                    ),
                    preset_cardAdapter = PresetCard.PresetCardAdapter(
                        typeAdapter = IntColumnAdapter,
                    ),
                    projectAdapter = ProjectRecord.ProjectColumns(
                        StringListAdapter(),
                        StringListAdapter(),
                        EnumAdapter(),
                    ),
                    projectv2Adapter = ProjectV2Entity.Adapters(
                        StringListAdapter(),
                        StringListAdapter(),
                        EnumAdapter(),
                    ),
                    sessionAdapter = Session.SessionColumnAdapters(
                        SessionTypeAdapter(),
                        StringListAdapter(),
                        StringListAdapter(),
                        StringListAdapter(),
                    ),
                )
            }

            else -> {
                // A receiver that is not a t throws ClassCastException here.
                val activity = receiver as t
                AppLogger.log("VipPayWindow", "点击联系我们")
                VipDialogHelper.openContactUs(activity)
                // Returns Unit after logging under the VipPayWindow tag and calling openContactUs.
                return Unit
            }
        }
    }
}
