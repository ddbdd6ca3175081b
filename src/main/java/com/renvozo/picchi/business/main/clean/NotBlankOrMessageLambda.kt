/*
 * Pairs a non-blank string check with a lambda emitting a fixed message.
 */
package com.renvozo.picchi.business.main.clean

internal val NotBlankOrMessage = {
    it: String -> it.isNotBlank()
}

internal val EmitMessage = { emit: (String) -> Unit ->
    emit("message")
}
