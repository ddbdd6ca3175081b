package com.renvozo.picchi.basic

import com.renvozo.picchi.business.ErrorCode

//密封类，指定使用继承类对领域逻辑的操作--使用单例or类
sealed interface OperationResult<out T> {

	data class Success<out T>(val data: T) : OperationResult<T>

	data class Error<out T>(
		val code: ErrorCode,
		val message: String
	) : OperationResult<T> {

		/**
		 * Without a code, the error carries ErrorCode.UNDEFINED.
		 */
		constructor(message: String) : this(ErrorCode.UNDEFINED, message)

		/**
		 * Numeric server codes are mapped through ErrorCode.fromServerCode.
		 */
		constructor(code: Int, message: String) : this(ErrorCode.fromServerCode(code), message)

	}

}
