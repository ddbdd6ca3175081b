/*
 * Gson type token that carries the generic type ConcurrentHashMap<String, Boolean>, so that type
 * can be deserialized.
 */
package com.renvozo.mtaimodelsdk

import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

internal class ConcurrentMapTypeToken : TypeToken<ConcurrentHashMap<String, Boolean>>()
