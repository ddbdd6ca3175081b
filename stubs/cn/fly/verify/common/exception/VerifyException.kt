package cn.fly.verify.common.exception

/**
 * Stand-in (see cn.fly.verify.FlyVerify): a failed carrier request with its code.
 */
class VerifyException(val code: Int, message: String) : Exception(message)
