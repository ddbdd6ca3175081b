/*
 * Holds the bookkeeping shared by cache writers. seek sets a volatile position, and length reports
 * that position back. flush2 marks the writer finished, so isComplete turns true. setState only
 * stores a status code.
 */
package com.renvozo.lib.videocache3.main

import app.videocache.CacheFileAccess

abstract class AbstractDataWriter : CacheFileAccess {
    @Volatile
    var position = 0L
    var status: Int = 0
    var finished: Boolean = false

    override final fun flush2() {
        this.finished = true
    }

    override final fun seek(pos: Long) {
        this.position = pos
    }

    override final fun length(): Long {
        return position
    }

    override final fun isComplete(): Boolean {
        return finished
    }

    override final fun setState(status: Int) {
        this.status = status
    }
}
