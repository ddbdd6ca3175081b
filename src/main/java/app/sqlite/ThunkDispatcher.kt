/*
 * A no-argument thunk that captures a target and an argument and dispatches on kind. Kind 0
 * resolves a database. Kind 1 returns the result of f. Kind 2 hands an i_2 built from the
 * controller and the exception to the execute method of h(). Kind 3 gates video playback on a
 * flag. Any other kind applies the target callback to a conversation state. Every branch except 0
 * and 1 returns Unit.
 */
package app.sqlite

import app.database.SqliteDatabase

import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.f
import androidx.compose.runtime.MutableState
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.i_2

import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer

import agent.display.ConversationViewState

class ThunkDispatcher(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val thisHolder = target as DatabaseHolder
                // If the helper or its writable database is null and no database was given, the !!
                // throws NullPointerException.
                val database = argument as SqliteDatabase?
                // Prefers the helper's writable database and falls back to the given one.
                return thisHolder.helper?.writableDatabase ?: database!!
            }

            1 -> {
                val manager = target as SelectionManager
                val changeState = argument as MutableState<*>
                return f(manager, changeState)
            }

            2 -> {
                val controller = target as CredentialProviderGetSignInIntentController
                val exception = argument as GetCredentialException
                controller.h().execute(
                    i_2(
                        controller,
                        exception,
                        0
                    )
                )

                return Unit
            }

            3 -> {
                val systemBannerVideoPlayer = target as SystemBannerVideoPlayer
                val playVideo = argument as Function0<*>

                // playVideo runs only while the player's l flag is false. Otherwise the call is
                // skipped, and Unit is still returned.
                if (!systemBannerVideoPlayer.l) {
                    playVideo.invoke()
                }
                return Unit
            }

            else -> {
                (target as Function1<ConversationViewState, *>).invoke(argument as ConversationViewState)
                return Unit
            }
        }
    }

}
