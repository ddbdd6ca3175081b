package com.renvozo.library.appcia.diskspace.collect

/**
 * The files and directories a collection found (path relative to the app's data directory to size
 * in bytes), and whether the walk stopped keeping nodes at the node limit.
 */
class DocumentsResult(
    val documentMap: HashMap<String, Long>,
    val isLimitExceeded: Boolean
)
