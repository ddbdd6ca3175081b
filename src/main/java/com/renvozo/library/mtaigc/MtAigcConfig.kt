/*
 * Settings handed to MtAigc.init: the application Context and which ApiEnv to use.
 */
package com.renvozo.library.mtaigc

import android.content.Context

data class MtAigcConfig(
    val applicationContext: Context,
    val env: MtAigc.ApiEnv
)
