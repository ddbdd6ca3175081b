package com.renvozo.mtaimodelsdk

import com.google.gson.reflect.TypeToken

/**
 * This subclass keeps String as the type argument Gson reads at runtime.
 */
internal class StringTypeToken : TypeToken<String>()
