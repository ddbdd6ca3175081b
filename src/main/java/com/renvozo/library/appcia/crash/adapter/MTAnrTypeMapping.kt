/*
 * Copies the ANR type and extended type sections into the output map, using "normal" and "unknown"
 * when a section is empty.
 */
package com.renvozo.library.appcia.crash.adapter

import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil

object MTAnrTypeMapping{

    fun apply(source: Map<String, String>, output: MutableMap<String, String>){
        output["anr_type"] = TombstoneParserUtil.parseInfo("ANR type", source).let { type->
            type.takeIf { it.isNotEmpty() }?:"normal"
        }
        output["anr_type_ext"] = TombstoneParserUtil.parseInfo("ANR type ext", source).let {type->
            type.takeIf { it.isNotEmpty() }?:"unknown"
        }
    }
}
