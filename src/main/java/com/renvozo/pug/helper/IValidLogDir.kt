package com.renvozo.pug.helper

import android.app.Application

/**
 * Chooses the directory of the log files from the configured one.
 */
interface IValidLogDir {
    fun getDefaultLogDir(application: Application, logDir: String?): String

    fun getValidLogDir(application: Application, logDir: String?): String
}
