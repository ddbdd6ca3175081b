package com.renvozo.library.appcia.crash.bean

import java.util.LinkedList

/**
 * The tombstone files that could not be deleted after their report (kept as JSON in the
 * "tomb_err" preference), so that they are not reported again.
 */
class MtTombstoneErrorBean {
    var list: LinkedList<String> = LinkedList()
}
