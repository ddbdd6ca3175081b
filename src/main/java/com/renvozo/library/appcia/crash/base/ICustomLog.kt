package com.renvozo.library.appcia.crash.base

/**
 * The crash processor's custom log (ICrashUpload.getCrashCustomLog()).
 */
interface ICustomLog
