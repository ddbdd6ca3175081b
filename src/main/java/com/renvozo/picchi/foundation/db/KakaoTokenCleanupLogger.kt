/*
 * Acts as a two-mode callback chosen by kind. With kind 0 it treats its argument as a string sink
 * and sends "session" to it. With any other kind it treats the argument as a nullable Throwable:
 * null logs a completed cleanup, and otherwise it logs a failure with the error's simple class
 * name.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * kind 为 0 时向 emit 发出 "session"；其他值记录 Kakao 授权态清理的结果。
 */
@Suppress("UNCHECKED_CAST")
class KakaoTokenCleanupLogger(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val emit = value as (String) -> Unit
                emit("session")
            }
            else -> {
                // The cast is to a nullable type, so a null argument reaches the success branch
                // instead of throwing.
                val error = value as Throwable?
                if (error == null) {
                    SafeLogger.info("AccountInitializer", "[KakaoLogin] Kakao 授权态清理完成")
                } else {
                    SafeLogger.e(
                        "AccountInitializer",
                        "[KakaoLogin] Kakao 授权态清理失败，type=${error.javaClass.simpleName}",
                        null
                    )
                }
            }
        }
        // Both branches return Unit, so callers cannot tell success from failure through the
        // return value.
        return Unit
    }
}
