/*
 * Runs one of three callbacks chosen by id, casting target and argument to the types that id
 * implies, so a mismatched pair throws ClassCastException. Id 0 passes a clicked LoraItem2 to the
 * view model as an action. Id 1 reads twelve cursor columns and hands them to the factory. Every
 * other id finishes an HTTP client engine by closing or cancelling it.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.material3.e3_2
import com.renvozo.picchi.business.solratro.views.ColumnStringReader
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.lora.LoraItem2
import com.renvozo.picchi.foundation.db.CursorLongReader
import com.renvozo.picchi.foundation.db.CursorLongReader2
import com.renvozo.picchi.foundation.db.PictureAssetFactory
import database.DbCursor
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.c_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import model.HomeAction

public class HomeCallbackAdapter(
    @JvmField public val target: Any,
    @JvmField public val id: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> {
                val viewModel = target as HomeViewModel
                val item = arg as LoraItem2
                viewModel.onAction(HomeAction.LoraItemClicked(item))
                return Unit
            }

            1 -> {
                val factory = target as PictureAssetFactory
                val cursor = arg as DbCursor
                // Columns are read in order 0 to 11, and the values go to the factory in that same
                // order.
                val key = e3_2.b(0, cursor, "cursor")
                val name = cursor.getString(1)
                val path = ColumnStringReader.readString(2, cursor, name)
                val source = cursor.getString(3)
                val size = CursorLongReader.readLong(4, cursor, source)
                // The !! on columns 5, 6 and 11 turns a null there into a NullPointerException
                // before the factory runs.
                val flag = cursor.getBoolean(5)!!
                val createdAt = cursor.getLong(6)!!
                val updatedAt = cursor.getLong(7)
                val expiresAt = CursorLongReader2.readLong(updatedAt, cursor, 8)
                val meta = cursor.getString(9)
                val version = CursorLongReader.readLong(10, cursor, meta)
                val position = cursor.getLong(11)!!
                return factory.invoke(
                    key, name, path, source, size, flag, createdAt, updatedAt, expiresAt, meta, version, position
                )
            }

            else -> {
                val engine = target as HttpClientEngine
                val cause = arg as Throwable?
                if (engine is c_2) {
                    // For this engine type the decremented counter gates shutdown: while it stays
                    // above zero, for example 2 dropping to 1, the engine is left open.
                    if (c_2.d.decrementAndGet(engine) > 0) {
                        return Unit
                    }
                }
                // A null cause closes the engine normally. Any other cause cancels it, and a
                // non-cancellation cause is first wrapped in a CancellationException that keeps it
                // as its cause.
                if (cause == null) {
                    engine.close()
                } else {
                    engine.cancel(
                        cause as? CancellationException ?: CancellationException("Client scope is canceled", cause)
                    )
                }
                return Unit
            }
        }
    }
}
