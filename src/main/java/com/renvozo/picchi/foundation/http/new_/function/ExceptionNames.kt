package com.renvozo.picchi.foundation.http.new_.function

/** ExceptionNameUtil.exceptionSimpleName in the receiver form that the API objects call. */
internal fun Exception.exceptionSimpleName(): String = ExceptionNameUtil.exceptionSimpleName(this)
