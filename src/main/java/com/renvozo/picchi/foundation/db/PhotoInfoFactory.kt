/*
 * Builds a PhotoInfo from seven values in the order they arrive, with no checks or conversions.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function7

public class PhotoInfoFactory : Function7<@ParameterName(name = "id") String, @ParameterName(name = "width") Int, @ParameterName(name = "height") Int, @ParameterName(name = "size") Long, @ParameterName(name = "url") String, @ParameterName(name = "relative_path") String, @ParameterName(name = "isNotSafe") Boolean, PhotoInfo> {
  /**
   * The Int and String arguments match the constructor only by position, so a swap of same-typed
   * values would still compile.
   */
  public override operator fun invoke(
    id: String,
    width_: Int,
    height_: Int,
    size: Long,
    url: String,
    relative_path: String,
    isNotSafe: Boolean,
  ): PhotoInfo = PhotoInfo(id, width_, height_, size, url, relative_path, isNotSafe)

}
