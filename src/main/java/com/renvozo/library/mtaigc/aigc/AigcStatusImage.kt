/*
 * Image entry in a status response, holding an optional URL.
 */
package com.renvozo.library.mtaigc.aigc

data class AigcStatusImage(val url: String? = null)
