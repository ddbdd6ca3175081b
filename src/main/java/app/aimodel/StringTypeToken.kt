/*
 * Gson type token for reading a plain String value.
 */
package app.aimodel

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
