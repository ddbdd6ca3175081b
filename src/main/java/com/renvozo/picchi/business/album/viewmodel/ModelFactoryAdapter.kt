/*
 * Adapts two captured values into a one-argument function whose behaviour depends on kind. Kind 0
 * builds an AlbumViewModel from the Application found in CreationExtras plus the captured config
 * and callback. Any other kind reads sixteen cursor columns, 0 through 15, and hands them in order
 * to the captured row factory. The types of first, second and arg must match the kind, or the
 * casts throw ClassCastException.
 */
package com.renvozo.picchi.business.album.viewmodel

import androidx.compose.material3.e3_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvozo.picchi.business.solratro.views.ColumnStringReader
import com.renvozo.picchi.foundation.db.CursorLongReader2
import com.renvozo.picchi.foundation.db.CursorStringReader
import com.renvozo.picchi.foundation.db.ProjectDownloadRowFactory
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import album.AlbumConfig
import selection.SelectionCallback
import O0.c_2

/**
 * Function1 that either creates an [AlbumViewModel] from creation extras
 * or maps a database cursor row, chosen by [kind].
 */
class ModelFactoryAdapter(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val config = first as AlbumConfig
                val callback = second as SelectionCallback
                val extras = arg as CreationExtras
                // checkNotNull throws IllegalStateException when the extras carry no Application
                // under APPLICATION_KEY.
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                AlbumViewModel(application, config, callback)
            }
            else -> {
                val mapper = first as ProjectDownloadRowFactory
                val queries = second as ProjectV2Queries
                val cursor = arg as c_2
                val col0 = e3_2.b(0, cursor, "cursor")
                // The !! on columns 1, 3, 4, 7, 14 and 15 throws NullPointerException for a null
                // value. Columns 2, 8, 10 and 12 are passed on nullable.
                val col1 = cursor.getString(1)!!
                val col2 = cursor.getString(2)
                val col3 = cursor.getString(3)!!
                val col4 = cursor.b(4)!!
                val adapter = queries.projectV2EntityAdapter
                val col5 = CursorStringReader.read(cursor, 5, adapter.column5Adapter)
                val col6 = CursorStringReader.read(cursor, 6, adapter.column6Adapter)
                val col7 = adapter.column7Adapter.a(cursor.getLong(7)!!)
                val col8 = cursor.getString(8)
                // Column 9 is read with the column 8 value passed in. Columns 11 and 13 follow the
                // same pattern with 10 and 12.
                val col9 = ColumnStringReader.read(9, cursor, col8)
                val col10 = cursor.getLong(10)
                val col11 = CursorLongReader2.read(col10, cursor, 11)
                val col12 = cursor.getLong(12)
                val col13 = CursorLongReader2.read(col12, cursor, 13)
                val col14 = cursor.getLong(14)!!
                val col15 = cursor.b(15)!!
                // The factory takes its arguments by position, so they must stay in column order.
                mapper.invoke(
                    col0, col1, col2, col3, col4, col5, col6, col7,
                    col8, col9, col10, col11, col12, col13, col14, col15
                )
            }
        }
    }
}
