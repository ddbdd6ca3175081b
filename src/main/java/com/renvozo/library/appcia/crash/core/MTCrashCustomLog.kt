package com.renvozo.library.appcia.crash.core

import com.renvozo.library.appcia.crash.base.ICustomLog

/**
 * The crash processor's custom log: the lines the app logs through AppCIALog are kept by
 * MTCacheLog and sent with each crash report ("custom log").
 */
object MTCrashCustomLog : ICustomLog
