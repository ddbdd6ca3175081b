/*
 * Flattens FileClear records into files, one string per record built from id, size and lastse_time
 * with a "\b" separator.
 */
package com.renvozo.mtaimodelsdk.model.apm

import com.renvozo.library.analytics.base.utils.StringUtil

class EventFileClear : EventBase() {
    //  id\bsize\blastUseTime
    var files: List<String>? = null
        private set

    fun setFiles(list: List<FileClear>) {
        val files = ArrayList<String>(list.size)
        for (file in list) {
            if (file.id.isNotBlank()) {
                val line = StringUtil.join(
                    arrayOf(file.id, file.size, file.lastse_time),
                    "\b"
                )
                files.add(line)
            } else {
                // A blank id still adds an empty entry, so output indexes match input indexes.
                files.add("")
            }
        }
        this.files = files
    }
}
