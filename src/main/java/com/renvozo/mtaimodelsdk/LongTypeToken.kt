/*
 * Gson type token that describes Long, for typed parsing of long values.
 */
package com.renvozo.mtaimodelsdk

import com.google.gson.reflect.TypeToken

internal class LongTypeToken : TypeToken<Long>()
