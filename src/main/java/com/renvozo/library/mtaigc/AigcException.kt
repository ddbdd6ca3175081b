/*
 * Exception carrying an MtAigcError and an optional AigcStatusResponse; it passes no message or
 * cause to Exception.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

class AigcException(
    val error: MtAigcError,
    val aigcResponse: AigcStatusResponse? = null
) : Exception()
