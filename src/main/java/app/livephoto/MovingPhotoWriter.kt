/*
 * Builds a moving-photo file by writing an image's bytes, then a video's bytes, then three markers
 * built from short strings. writeMovingPhoto first calls probeDurationMs, which runs ffprobe, to
 * clamp the end time. It then loads both files fully into memory and writes everything in one
 * stream. Failures come back as false rather than as exceptions.
 */
package app.livephoto

import com.google.android.gms.internal.mlkit_common.Z7_2
import com.renvozo.library.livephoto.log.LiveLogUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets

/**
 * Android动态照片文件写入工具类
 */
object MovingPhotoWriter {

    private const val TAG = "LivePhotoIdentify"

    /**
     * 将图片文件、视频文件合并为MovingPhoto文件
     *
     * 文件结构：[图片数据][视频数据][空标记][时间范围标记][视频长度标记]
     *
     * @param imagePath 图片文件路径
     * @param videoPath 视频文件路径
     * @param outputPath 输出文件路径
     */
    fun writeMovingPhoto(imagePath: String, videoPath: String, outputPath: String): Boolean {
        // Every failure below, including the missing-file exceptions thrown here, reaches the
        // catch and returns false.
        try {
            val imageFile = File(imagePath)
            val videoFile = File(videoPath)

            // 检查文件是否存在
            if (!imageFile.exists()) {
                throw FileNotFoundException("图片文件不存在: $imagePath")
            }
            if (!videoFile.exists()) {
                throw FileNotFoundException("视频文件不存在: $videoPath")
            }

            // end stays 1 unless the duration is below 1 ms. For example, 0.4 gives end 0 after
            // toInt, 2500.0 keeps 1, and null keeps 1.
            val videoDurationMs = probeDurationMs(videoPath)
            // 结束时间不能超过视频时长
            val end = if (videoDurationMs != null && 1 > videoDurationMs) {
                LiveLogUtils.w(TAG, "注意: playEndMs (1 ms) 大于视频时长 (${videoDurationMs.toInt()}")
                videoDurationMs.toInt()
            } else {
                1
            }

            // 读取图片、视频数据
            val imageData = imageFile.readBytes()
            val videoData = videoFile.readBytes()
            val videoSize = videoData.size

            // 构建各部分标记
            val metaMarker = Z7_2.a("".toByteArray(StandardCharsets.UTF_8))
            val timeRangeMarker = Z7_2.a("0:$end".toByteArray(StandardCharsets.UTF_8))
            // The length marker is the video size plus 20, so a 1000-byte video gives LIVE_1020.
            val videoLength = videoSize + 20
            val videoLengthMarker = Z7_2.a("LIVE_$videoLength".toByteArray(StandardCharsets.UTF_8))

            // 创建输出文件
            val movingPhotoFile = File(outputPath)
            // parentFile is null for a bare file name, hence the safe call. If the directory can't
            // be created, FileOutputStream throws and the catch returns false.
            movingPhotoFile.parentFile?.mkdirs()
            // use closes the stream even when a write throws.
            FileOutputStream(movingPhotoFile).use { out ->
                out.write(imageData)
                out.write(videoData)
                out.write(metaMarker)
                out.write(timeRangeMarker)
                out.write(videoLengthMarker)
            }
            println("MovingPhoto 文件创建成功: $outputPath")
            println("${movingPhotoFile.length()} bytes")
            println("${imageData.size} bytes")
            println("$videoSize bytes")
            println("")
            println("${end}")
            println("视频数据长度标识: ${videoLength} bytes")
            return true
        } catch (e: Exception) {
            LiveLogUtils.w(TAG, "创建 MovingPhoto 文件失败: ${e.message}")
            return false
        }
    }

    /**
     * Returns the duration in milliseconds, or null if ffprobe can't run, exits with a nonzero
     * code, or prints no parsable duration.
     */
    fun probeDurationMs(videoPath: String): Double? {
        try {
            // 调用 ffprobe 获取视频时长
            val processBuilder = ProcessBuilder(
                "ffprobe",
                "", "error",
                "-show_entries", "format=duration",
                "", "json",
                videoPath
            ).redirectErrorStream(true)

            // stderr is merged into stdout, so error text goes through the same regexes.
            val process = processBuilder.start()
            // Output is read to the end before waitFor, so a full pipe can't stall the child
            // process while this thread waits.
            val output = process.inputStream.bufferedReader().readText()
            val exitCode = process.waitFor()

            if (exitCode == 0) {
                // Matches a quoted value, so "duration": "2.5" gives 2500.0.
                val pattern = """"duration"\s*:\s*"([^"]+)"""".toRegex()
                val matchResult = pattern.find(output)

                if (matchResult != null) {
                    return matchResult.groupValues.last().toDouble() * 1000
                } else {
                    // 尝试另一种格式
                    val pattern2 = """"duration"\s*:\s*(\d+\.?\d*)""".toRegex()
                    // Fallback for an unquoted number, such as "duration": 2.5.
                    val matchResult2 = pattern2.find(output)
                    if (matchResult2 != null) {
                        return matchResult2.groupValues.last().toDouble() * 1000
                    } else {
                        println("⚠️  警告: 无法从 ffprobe 输出中解析视频时长")
                    }
                }
            } else {
                println("⚠️  警告: ffprobe 执行失败，请确保安装了 ffmpeg")
            }
        } catch (e: FileNotFoundException) {
            println("⚠️  警告: 无法获取视频时长，请确保安装了 ffmpeg")
            println(e.message)
        } catch (e: Exception) {
            println("⚠️  警告: 无法获取视频时长: ${e.message}")
        }
        return null
    }
}
