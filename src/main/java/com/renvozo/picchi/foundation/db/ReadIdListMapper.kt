/*
 * Maps a row by passing column 0 and the session's output_photo_idsAdapter to CursorColumns.decode
 * and casting the result to a string list.
 */
package com.renvozo.picchi.foundation.db

class ReadIdListMapper(
    val queries: SessionQueries,
) : Function1<O0.c_2, List<String>> {

    override fun invoke(it: O0.c_2): List<String> =
        CursorColumns.decode(it, 0, queries.sessionAdapter.output_photo_idsAdapter) as List<String>
}
