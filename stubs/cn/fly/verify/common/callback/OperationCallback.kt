package cn.fly.verify.common.callback

import cn.fly.verify.common.exception.VerifyException

/**
 * Stand-in (see cn.fly.verify.FlyVerify): the result of a carrier request.
 */
abstract class OperationCallback<T> {
    abstract fun onComplete(data: T)

    abstract fun onFailure(e: VerifyException)
}
