package util

import java.io.FileNotFoundException

/** Whether a failed decode of a file path may succeed when the file is opened through its Uri. */
object DecodeErrorChecker {
    @JvmStatic
    fun canRetryWithUri(e: Throwable): Boolean {
        // A path the app may not open directly (scoped storage) can still be read through the
        // content resolver.
        return e is FileNotFoundException || e is SecurityException || e.cause is FileNotFoundException
    }
}
