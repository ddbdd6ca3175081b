package com.renvozo.library.appcia.crash.core

internal object LooperDispatchStartGuard {
  /**
   * 依次执行 [onStart] 与 [aggregation]；任一抛出异常时交给 [onFailure] 处理，
   * [onFailure] 自身的异常会被忽略。无论成功与否都返回 token。
   */
  fun run(
    token: Any,
    onStart: () -> Unit,
    onFailure: (Throwable) -> Unit,
    aggregation: () -> Unit
  ): Any {
    try {
      onStart()
      // Not run when onStart throws; either failure reaches the same onFailure.
      aggregation()
    } catch (error: Throwable) {
      runCatching {
        onFailure(error)
      }
    }
    return token
  }
}
