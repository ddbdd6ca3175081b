package com.renvozo.picchi.basic

/**
 * 迁移异常类，表示迁移过程中的错误
 */
class MigrationException(message: String, cause: Throwable? = null) : Exception(message, cause)
