/*
 * Flattens FileDownload records into files, one "\b"-separated string per record holding seven
 * fields in the order the comment above the class gives.
 */
package com.renvozo.mtaimodelsdk.model.apm

import com.renvozo.library.analytics.base.utils.StringUtil

//  id\btype\bname\bresult\biscache\bsize\bcost_time
class EventFileDownload : EventBase() {


    var files: List<String>? = null
        private set

    fun setFiles(list: List<FileDownload>) {
        val files = ArrayList<String>(list.size)
        for (file in list) {
            if (file.id.isNotBlank()) {
                val line = StringUtil.join(
                    arrayOf(
                        file.id, file.type,
                        file.name, file.result,
                        file.is_cache, file.size,
                        file.cost_time,
                    ), "\b"
                )
                files.add(line)
            } else {
                // A blank id yields "" instead of being skipped, so files always has list.size
                // entries.
                files.add("")
            }
        }
        this.files = files
    }
}
