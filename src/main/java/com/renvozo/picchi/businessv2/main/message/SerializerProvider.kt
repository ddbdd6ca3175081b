package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.R
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import app.prefs.Prefs
import toast.ToastUtil

/**
 * Shared lambda body; [id] selects which of the grouped actions runs.
 */
class MessageLambda(val id: Int) : () -> Any {

    override fun invoke(): Any {
        // Ids other than 0 and 1 fall through to the Int list serializer. Callers must cast the
        // Any result themselves.
        return when (id) {
            0 -> ListSerializer(SettleDeferredDebtInput.serializer())
            1 -> {
                // Reset the live photo hint flag and tell the user
                Prefs.of("picchi_shared_prefs").putBoolean("live_photo_hint_shown", false)
                ToastUtil.show(R.string.picchi_delete_message_failed)
                // Unit keeps this branch a value for the Any return.
                Unit
            }
            else -> ListSerializer(Int.serializer())
        }
    }
}
