/*
 * Captures the generic type ResponseBean<JsonElement> so Gson can deserialize it despite erasure.
 */
package com.renvozo.library.mtaigc.token

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.renvozo.library.mtaigc.http.ResponseBean

class ResponseBeanTypeToken : TypeToken<ResponseBean<JsonElement>>()
