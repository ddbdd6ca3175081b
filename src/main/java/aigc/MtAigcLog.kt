/*
 * Gates all SDK debug and warning output behind the enabled flag, which starts false, so nothing
 * reaches Logcat until it is set. Messages go under the MtAigcLog tag, with a suffix for
 * debugWithTag and for image-task warnings. Throwables are appended to the message as stack-trace
 * text.
 */
package aigc

import android.util.Log

internal object MtAigcLog {

    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    fun debug(msg: String){
        if (enabled){
            Log.d("MtAigcLog", msg)
        }
    }

    @JvmStatic
    fun debugWithTag(tag: String, msg: String){
        if (enabled){
            Log.d("MtAigcLog:$tag", msg)
        }
    }

    @JvmStatic
    fun warn(msg: String){
        if (enabled){
            Log.w("MtAigcLog", msg)
        }
    }


    @JvmStatic
    fun warnImageTask(msg: String, throwable: Throwable?){
        if (enabled){
            if (throwable != null) {
                val stackTrace = Log.getStackTraceString(throwable)
                Log.w("MtAigcLog:ImageAigcTask", "$msg\n$stackTrace")
            } else if (enabled){
                Log.w("MtAigcLog:ImageAigcTask", msg)
            }
        }
    }

    @JvmStatic
    fun logError(msg: String, throwable: Throwable?){
        if (enabled){
            if (throwable != null) {
                val errorStackTrace = Log.getStackTraceString(throwable)
                Log.w("MtAigcLog", "$msg\n$errorStackTrace")
            } else {
                // Falls back to warn, which checks enabled again and logs the bare message.
                warn(msg)
            }
        }
    }
}
