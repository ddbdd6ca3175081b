/*
 * Passes the single name "photo_info" to whatever callback it is invoked with.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

public class PhotoInfoEmitter : Function1<(String) -> Unit, Unit> {
  public override operator fun invoke(emit: (String) -> Unit) {
    emit("photo_info")
  }
}
