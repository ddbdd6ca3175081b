package com.renvozo.library.appcia.crash.utils

internal object MiuiScoutLogCollector {

    // 64 KB 输出上限
    private const val MAX_OUTPUT_BYTES = 64 * 1024

    // threadtime 行首：日期 时间 PID TID 级别，去掉后行以 tag 开头
    private val THREADTIME_HEADER = Regex("""^\d{2}-\d{2}\s+\S+\s+\d+\s+\d+\s+[VDIWEFS]\s+""")

    /**
     * 采集 system buffer 中以 "scout" 开头的日志行（不区分大小写）。
     * 命令：logcat -b system -d -v threadtime -t 200 *:I
     *
     * 设计约束：
     * - logcat 是可执行文件，用 ProcessBuilder 启动。
     * - 只读，不引入新权限。
     * - 整个方法包 runCatching，
     *   任何启动失败或异常一律吞掉返回 ""，绝不崩溃。
     */
    fun collect(): String = runCatching {
        // -d dumps the buffer and exits, so the read loop ends; -t 200 keeps only the latest 200
        // lines.
        val process =
            ProcessBuilder("/system/bin/logcat", "-b", "system", "-d", "-v", "threadtime", "-t", "200", "*:I")
                .redirectErrorStream(true)
                .start()
        // 流式解析：不把 logcat 整个输出读进内存，
        // 仅按 "scout*" 过滤并保留不超过 MAX_OUTPUT_BYTES 的窄日志。
        val result = try {
            process.inputStream.bufferedReader(Charsets.UTF_8).useLines { lines ->
                filterAndCap(lines.map { THREADTIME_HEADER.replaceFirst(it, "") }, MAX_OUTPUT_BYTES)
            }
        } finally {
            // Runs even when reading stops at the byte cap or throws, so the logcat process does
            // not outlive this call.
            process.destroy()
        }
        result
    }.getOrDefault("")

    /**
     * 对已逐行的日志序列过滤（以 "scout" 开头且不区分大小写）并截断到 [maxBytes] 内。
     */
    internal fun filterAndCap(lines: Sequence<String>, maxBytes: Int): String {
        if (maxBytes <= 0) return ""
        val out = StringBuilder()
        var bytes = 0
        for (line in lines) {
            // 不区分大小写匹配 "scout" 前缀
            if (!line.lowercase(java.util.Locale.US).startsWith("scout")) continue
            if (out.isNotEmpty()) {
                // Checked before the separator, so a full buffer does not grow by a newline.
                if (bytes == maxBytes) break
                out.append('\n')
                bytes += 1
            }
            // 累计 UTF-8 字节上限：按码点追加，整符写入不超限才继续，UTF-8 安全
            bytes += appendUtf8WithinLimit(out, line, maxBytes - bytes)
            if (bytes == maxBytes) break
        }
        return out.toString()
    }

    /**
     * Appends whole code points until the next one would exceed maxBytes, and returns the bytes
     * added. With maxBytes 6, "scoutÉ" appends only "scout" (5 bytes), because É needs 2.
     */
    private fun appendUtf8WithinLimit(out: StringBuilder, value: String, maxBytes: Int): Int {
        var i = 0
        var bytes = 0
        while (i < value.length) {
            val codePoint = value.codePointAt(i)
            val chars = Character.toChars(codePoint)
            val char = chars.concatToString()
            val charBytes = char.toByteArray(Charsets.UTF_8).size
            if (bytes + charBytes > maxBytes) break
            out.append(char)
            bytes += charBytes
            i += Character.charCount(codePoint)
        }
        return bytes
    }
}
