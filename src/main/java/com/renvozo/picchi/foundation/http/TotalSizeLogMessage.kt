/*
 * Builds the write log line, reading the shared counter's value when invoked.
 */
package com.renvozo.picchi.foundation.http

import kotlin.jvm.internal.Ref

class TotalSizeLogMessage(
    val totalSize: Long,
    val count: Ref.LongRef,
) : () -> String {
    override fun invoke() = "writeChannelToFile: totalSize = $totalSize, count=${count.element}"
}
