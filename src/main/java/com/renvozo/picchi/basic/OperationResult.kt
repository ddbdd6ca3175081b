/*
 * Models an operation outcome as either a success carrying data or an error carrying an ErrorCode
 * and a message. Every success is a SuccessResult2, whether it is built through SuccessResult(...)
 * or Success. Success equality compares only the payload, so Success(1) equals SuccessResult(1).
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.business.ErrorCode

//密封类，指定使用继承类对领域逻辑的操作--使用单例or类
sealed interface OperationResult<out T> {

	/**
	 * A success. SuccessResult and SuccessResult2 are one result under two names: every success
	 * is built as a SuccessResult2, so a check for either name matches it.
	 */
	sealed class SuccessResult<out T>(val data: T) : OperationResult<T> {

		override fun equals(other: Any?) = other is SuccessResult<*> && other.data == data

		override fun hashCode() = data?.hashCode() ?: 0

		override fun toString() = "SuccessResult(data=$data)"

		companion object {
			operator fun <T> invoke(data: T): SuccessResult<T> = SuccessResult2(data)
		}
	}

	open class SuccessResult2<out T>(data: T) : SuccessResult<T>(data)

	open class ErrorResult<out T>(
		code: ErrorCode,
		val message: String
	) : OperationResult<T> {

		val errorCode: ErrorCode = code

		constructor(message: String) : this(ErrorCode.UNDEFINED, message)

		/**
		 * Integer server codes are mapped through ErrorCode.fromServerCode, and the message-only
		 * constructor uses UNDEFINED.
		 */
		constructor(code: Int, message: String) : this(ErrorCode.fromServerCode(code), message)

		/**
		 * This matches any ErrorResult subclass, so an Error and an ErrorResult with the same code
		 * and message are equal.
		 */
		override fun equals(other: Any?) =
			other is ErrorResult<*> && other.errorCode == errorCode && other.message == message

		override fun hashCode() = 31 * errorCode.hashCode() + message.hashCode()

		override fun toString() = "ErrorResult(errorCode=$errorCode, message=$message)"
	}

	class Success<out T>(data: T) : SuccessResult2<T>(data)

	class Error<out T>(
		val code: ErrorCode,
		message: String
	) : ErrorResult<T>(code, message) {

		constructor(message: String) : this(ErrorCode.UNDEFINED, message)

		constructor(code: Int, message: String) : this(ErrorCode.fromServerCode(code), message)

	}

}
