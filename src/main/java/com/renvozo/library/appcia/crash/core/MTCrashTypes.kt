package com.renvozo.library.appcia.crash.core

/**
 * The crash types that the crash logs and reports carry ("Crash type" / KEY_CRASH_TYPE), and the
 * dispatch from a type to its handler. A type not listed goes to onUnknown.
 */
object MTCrashTypes {
    const val JAVA = "java"
    const val JAVA_OOM = "javaOOM"
    const val NATIVE = "native"
    const val NATIVE_OOM = "nativeOOM"
    const val ANR = "anr"
    const val ERROR = "error"

    interface TypeCallback<T> {
        fun onJavaCrash(): T
        fun onJavaOOM(): T
        fun onNativeCrash(): T
        fun onNativeOOM(): T
        fun onANR(): T
        fun onError(): T
        fun onUnknown(): T
    }

    @JvmStatic
    fun <T> handleType(type: String?, callback: TypeCallback<T>): T = when (type) {
        JAVA -> callback.onJavaCrash()
        JAVA_OOM -> callback.onJavaOOM()
        NATIVE -> callback.onNativeCrash()
        NATIVE_OOM -> callback.onNativeOOM()
        ANR -> callback.onANR()
        ERROR -> callback.onError()
        else -> callback.onUnknown()
    }
}
