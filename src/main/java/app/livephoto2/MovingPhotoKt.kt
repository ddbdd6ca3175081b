/*
 * Builds a moving-photo file: a JPEG, then an MP4, then three 20-byte text trailers.
 * createMovingPhoto checks both inputs and asks probeVideoDuration for the clip length through
 * ffprobe. It lowers the play end to that length if needed and writes everything in one stream.
 * Failures become a false or null return instead of an exception.
 */
package app.livephoto2

import com.renvozo.library.livephoto.log.LiveLogUtils
import java.io.File
import java.io.FileNotFoundException

/**
 * Written as the first trailer, padded to 20 bytes.
 */
private const val VERSION_TAG = "v3_f0_c"

fun createMovingPhoto(
    imagePath: String,
    videoPath: String,
    outputPath: String
): Boolean {
    try {

        val jpegFile = File(imagePath)
        val mp4File = File(videoPath)

        if (!jpegFile.exists()) {
            throw FileNotFoundException("图片文件不存在: $imagePath")
        }
        if (!mp4File.exists()) {
            throw FileNotFoundException("视频文件不存在: $videoPath")
        }

        // 视频播放时长（单位：毫秒）
        // 正在播放的时间最长设置为视频总时长
        val videoDurationMs = probeVideoDuration(videoPath)
        // Fixed at 1 ms, so the check below lowers it only when the probed duration is under 1 ms.
        val playEndMs = 1

        // 验证：如果 playEndMs 大于视频时长，警告并调整
        val validPlayEndMs = if (videoDurationMs != null && playEndMs > videoDurationMs) {
            LiveLogUtils.w("LivePhotoIdentify", "注意: playEndMs (${playEndMs} ms) 大于视频时长 (${videoDurationMs.toInt()} ms)，已自动调整为视频时长")
            videoDurationMs.toInt()
        } else {
            playEndMs
        }

        val jpegBytes = jpegFile.readBytes()
        val mp4Bytes = mp4File.readBytes()
        val totalMpvldBytesSize = mp4Bytes.size

        // 准备各个 Box 的数据
        val versionBytes = VERSION_TAG.toByteArray(Charsets.UTF_8).toPaddedBytes()
        val playInfoBytes = "0:$validPlayEndMs".toByteArray(Charsets.UTF_8).toPaddedBytes()
        // The marker counts the MP4 bytes plus 20; for example, a 1,000,000-byte video gives
        // LIVE_1000020.
        val lengthBytes = ("LIVE_${totalMpvldBytesSize + 20}").toByteArray(Charsets.UTF_8).toPaddedBytes()

        val outputFile = File(outputPath)
        // A bare file name has no parent, so nothing is created and the current directory is used.
        outputFile.parentFile?.mkdirs()
        
        // 使用 use 块确保文件流正确关闭
        outputFile.outputStream().use { outputStream ->
            outputStream.write(jpegBytes)
            // The order fixes the layout: the last 60 bytes of the file are always the three
            // trailers.
            outputStream.write(mp4Bytes)
            outputStream.write(versionBytes)
            outputStream.write(playInfoBytes)
            outputStream.write(lengthBytes)
            // use 块会自动调用 close()
        }

        println("MovingPhoto 文件创建成功: $outputPath")
        println("文件大小: ${outputFile.length()} bytes")
        println("JPEG 大小: ${jpegBytes.size} bytes")
        println("MP4 大小: ${mp4Bytes.size} bytes")
        println("版本 Tag: $VERSION_TAG")
        println("播放信息: 0ms - ${validPlayEndMs}ms")
        println("视频数据长度标识: ${totalMpvldBytesSize + 20} bytes")
        return true

    } catch (e: Exception) {
        // The missing-file exceptions thrown above and any write failure end here. A partly
        // written output file can remain.
        LiveLogUtils.w("LivePhotoIdentify", "创建 MovingPhoto 文件失败: ${e.message}")
        return false
    }
}

// 探测视频时长（使用 ffprobe，如果不存在则返回 null）
fun probeVideoDuration(videoPath: String): Double? {
    return try {
        // Merges stderr into stdout, so the regexes below also scan any error text.
        val process = ProcessBuilder(
            "ffprobe",
            "-v", "error",
            "-show_entries", "format=duration",
            "-of", "json",
            videoPath
        )
            .redirectErrorStream(true)
            .start()

        // All output is read before waitFor, so a full pipe cannot stall the process.
        val output = process.inputStream.bufferedReader().readText()
        val exitCode = process.waitFor()

        if (exitCode == 0) {
            // 解析 JSON 输出
            val durationRegex = """"duration"\s*:\s*"([^"]+)"""".toRegex()
            // First tries a quoted value such as "12.345000", then falls back to a bare number.
            val match = durationRegex.find(output) ?: """"duration"\s*:\s*(\d+\.?\d*)""".toRegex().find(output)
            if (match != null) {
                // There is one capture group, so a value of 12.345 s becomes 12345.0 ms. A
                // non-numeric capture throws and returns null below.
                match.groupValues.last().toDouble() * 1000 // 转换为毫秒
            } else {
                println("⚠️  警告: 无法从 ffprobe 输出中解析视频时长")
                null
            }
        } else {
            println("⚠️  警告: ffprobe 执行失败，请确保安装了 ffmpeg")
            null
        }
    } catch (e: java.io.FileNotFoundException) {
        println("⚠️  警告: 无法获取视频时长，请确保安装了 ffmpeg")
        println("   错误信息: ${e.message}")
        null
    } catch (e: Exception) {
        println("⚠️  警告: 无法获取视频时长: ${e.message}")
        null
    }
}
