/*
 * Callbacks for a gesture starting at a point and for its end.
 */
package com.renvozo.picchi.business.aldedex.view

interface AldeDexGestureListener{

    fun onGestureStart(x:Float,y:Float):Boolean

    fun onGestureEnd()

}
