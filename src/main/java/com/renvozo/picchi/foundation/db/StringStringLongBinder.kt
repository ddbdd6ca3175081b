package com.renvozo.picchi.foundation.db

class StringStringLongBinder(
  val remoteUrl: String,
  val localPath: String,
  val fileSize: Long,
) : (O0.e_2) -> Unit {
  /**
   * Binds in constructor order: remoteUrl, localPath, then fileSize.
   */
  public override fun invoke(it: O0.e_2) {
    it.g(0, remoteUrl)
    it.g(1, localPath)
    it.a(2, fileSize)
  }
}
