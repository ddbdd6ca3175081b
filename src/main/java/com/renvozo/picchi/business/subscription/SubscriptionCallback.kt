package com.renvozo.picchi.business.subscription

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.cash.sqldelight.async.coroutines.synchronous
import appcontext.AppContext
import com.renvozo.picchi.foundation.db.Asset
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.DatabaseHolder
import com.renvozo.picchi.foundation.db.ForeignKeySqliteCallback
import com.renvozo.picchi.foundation.db.PresetCard
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.Project2
import com.renvozo.picchi.foundation.db.Session
import com.renvozo.picchi.foundation.db.shared.PicchiDatabaseImpl
import db.converter.MessageTypeConverter
import db.converter.ProjectDownloadStatusConverter
import db.converter.StringListConverter

/**
 * 按 kind 分派的回调：0 = 订阅弹窗点击会员协议（target 为弹窗），其余 = 创建本地数据库（target 为 DatabaseHolder）。
 */
class SubscriptionCallback(
    val target: Any,
    val kind: Int
) : () -> Any {
    /**
     * Every branch must produce a value because the type is () -> Any. Kind 0 yields Unit, and any
     * other kind yields the newly built database.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> {
            // A kind of 0 paired with any target other than the shop dialog throws
            // ClassCastException.
            val shop = target as SubscriptionShopDialogFragment
            com.renvozo.picchi.foundation.util.SafeLogger.instance.debug(
                "SubscriptionShopDialogFragment",
                "点击会员协议"
            )
            // With no listener set, the click is only logged.
            shop.onMembershipAgreementClick?.invoke()
            Unit
        }
        else -> {
            (target as DatabaseHolder).dir
                .let {
                    val context = AppContext.get()
                    // SQLDelight's synchronous() turns the async schema into the blocking form
                    // that the framework open-helper callback drives.
                    val callback = ForeignKeySqliteCallback(PicchiDatabaseImpl.SchemaFactory.synchronous())
                    val openHelper = FrameworkSQLiteOpenHelperFactory().create(
                        A0.c_2.b_2(context, "picchi.db", callback)
                    )
                    // Adapters are passed in the generated constructor's table order. Each has its
                    // own type, so a misplaced one fails to compile rather than mapping the wrong
                    // table.
                    PicchiDatabaseImpl(
                        // 语句缓存大小 20
                        P0.m(openHelper, null, 20),
                        Conversation.Adapters(
                            StringListConverter()
                        ),
                        Asset.IntAdapter(),
                        PresetCard.Adapter(),
                        Project.ProjectAdapters(
                            StringListConverter(),
                            StringListConverter(),
                            ProjectDownloadStatusConverter()
                        ),
                        Project2.Adapters(
                            StringListConverter(),
                            StringListConverter(),
                            ProjectDownloadStatusConverter()
                        ),
                        Session.SessionAdapter(
                            MessageTypeConverter(),
                            StringListConverter(),
                            StringListConverter(),
                            StringListConverter()
                        )
                    )
                }
        }
    }
}
