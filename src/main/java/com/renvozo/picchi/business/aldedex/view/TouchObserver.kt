/*
 * Callbacks for a touch that begins at a point and later ends.
 */
package com.renvozo.picchi.business.aldedex.view

public interface TouchObserver {
  public fun onTouchStart(x: Float, y: Float): Boolean

  fun onTouchEnd()
}
