package com.renvozo.picchi.foundation.db

import text.CharConverter

public class KeyEmitter(private val kind: Int) : (Any?) -> Any? {
  public override fun invoke(it: Any?): Any? {
    // Kind 0 emits the "session" key; any other kind converts a character.
    return when (kind) {
       0 -> {
        // Throws ClassCastException when kind is 0 and the argument is not a String callback.
        it as ((String) -> Unit)
        it("session")
        Unit
      }
      
       else -> CharConverter.convert(it as Char)
    }
  }
}
