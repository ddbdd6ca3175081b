package com.renvozo.library.talnenix.core.exception

/**
 * init was given no channel, so no pay platform can be chosen.
 */
class UndefinedChannelException(message: String) : RuntimeException(message)
