/*
 * Gson type token for parsing a status reply into ResponseBean<AigcStatusResponse>.
 */
package com.renvozo.library.mtaigc.aigc

import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.http.ResponseBean

class StatusResponseTypeToken : TypeToken<ResponseBean<AigcStatusResponse>>()
