/*
 * Deletes every listed path; failed deletions are ignored silently.
 */
package com.renvozo.webview.core

import java.io.File

internal fun clearFile(files: ArrayList<String>) {
    for (s in files) {
        File(s).delete()
    }
}
