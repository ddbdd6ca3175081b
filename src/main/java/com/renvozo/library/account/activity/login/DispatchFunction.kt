/*
 * A single `Function1` that runs one of three unrelated actions, picked by `kind`. Kind 0 forwards
 * an `AccountApiResult` to the QR-code activity's result handler. Kind 1 fills a `SqlStatement`
 * with fixed values. Any other kind stores a `JsonElement2` into a shared `Ref.ObjectRef`.
 * `target` and the argument must have the types their kind casts to, or the cast throws.
 */
package com.renvozo.library.account.activity.login

import app.providers.JsonElement2
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import kotlin.jvm.internal.Ref
import sql.SqlStatement

class DispatchFunction(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg1: Any?) {
        when (kind) {
            0 -> {
                return AccountQrCodeAuthLoginActivity.handleAuthLoginResult(
                    target as AccountQrCodeAuthLoginActivity,
                    arg1 as AccountApiResult
                )
            }
            1 -> {
                val projectV2Queries = target as ProjectV2Queries
                val execute = arg1 as SqlStatement
                // Parameters 0 to 14 get constants: strings are null, flags false, and 9 to 12 are
                // zero. The list and status columns go through `projectv2Adapter`'s adapters,
                // encoding null.
                execute.bindString(0, null as String?)
                execute.bindString(1, null as String?)
                execute.bindString(2, null as String?)
                execute.bindBoolean(3, false as Boolean)
                execute.bindString(4, projectV2Queries.projectv2Adapter.coversAdapter.encode(null as List<String>?) as String?)
                val projectAdapters = projectV2Queries.projectv2Adapter
                execute.bindString(5, projectAdapters.conversationIdsAdapter.encode(null as List<String>?) as String?)
                // The adapter's encoding of null is cast to `Long?` and bound as it is.
                val downloadStatus = projectAdapters.downloadStatusAdapter.encode(null) as Long?
                execute.bindLong(6, downloadStatus)
                execute.bindString(7, null as String?)
                execute.bindString(8, null as String?)
                execute.bindLong(9, 0L)
                execute.bindLong(10, 0L)
                execute.bindLong(11, 0L)
                execute.bindLong(12, 0L)
                execute.bindBoolean(13, false as Boolean)
                execute.bindString(14, null as String?)
                return
            }
            else -> {
                // `Ref.ObjectRef` is Kotlin's mutable holder for a captured variable. Setting
                // `element` makes the value visible to every code that shares the same ref.
                val keyValueStore2: Ref.ObjectRef<JsonElement2> = target as Ref.ObjectRef<JsonElement2>
                val keyValueStore: JsonElement2 = arg1 as JsonElement2
                keyValueStore2.element = keyValueStore
                return
            }
        }
    }
}
