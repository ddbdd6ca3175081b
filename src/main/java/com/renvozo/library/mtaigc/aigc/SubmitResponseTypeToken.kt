/*
 * Gson type token for parsing a submit reply into ResponseBean<AigcStatusResponse>.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.http.ResponseBean

class SubmitResponseTypeToken : TypeToken<ResponseBean<AigcStatusResponse>>()
