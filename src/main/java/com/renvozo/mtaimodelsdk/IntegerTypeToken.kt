/*
 * Gson type token that describes Int, for typed parsing of integer values.
 */
package com.renvozo.mtaimodelsdk

import com.google.gson.reflect.TypeToken

internal class IntegerTypeToken : TypeToken<Int>()
