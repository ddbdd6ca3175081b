/*
 * Passes the string "lora_list" to the given callback once per call.
 */
package com.renvozo.picchi.foundation.db

public class LoraListEmitter() : ((String) -> Unit) -> Unit {
  public override fun invoke(emit: (String) -> Unit): Unit {
    emit("lora_list")
  }
}
