/*
 * A Throwable carrying a message and cause; @Keep shields it from shrinking.
 */
package com.renvozo.mtimagekit

import androidx.annotation.Keep

@Keep
class MTIKJniThrowable(msg: String, t: Throwable) : Throwable(msg, t)
