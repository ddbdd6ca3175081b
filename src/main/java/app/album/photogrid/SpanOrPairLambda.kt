/*
 * Picks by id between a full-row grid span and a "key=value" string built from a config entry.
 */
package app.album.photogrid

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import config.ConfigEntry

public class SpanOrPairLambda(val id: Int) :Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        return when (id) {
            0 -> {

                val span = input as LazyGridItemSpanScope
                return GridItemSpan(span.maxLineSpan)
            }
            else ->{
                val entry = input as ConfigEntry
                // A key "mode" with value "grid" gives "mode=grid".
                entry.key + "=" + entry.value
            }
        }
    }

}
