package util

import com.renvozo.picchi.basic.PicchiLogger

/**
 * The DAOs' early-return helper: logs message as a warning under tag and hands back result, so a
 * rejected argument reads as that result.
 */
object ResultFactory {
    @JvmStatic
    fun <T> logAndReturn(logger: PicchiLogger, tag: String, message: String, result: T): T {
        logger.warn(tag, message)
        return result
    }
}
