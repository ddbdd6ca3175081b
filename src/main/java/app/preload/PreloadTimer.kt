/*
 * Process-wide holder for one mutable timestamp, starting at 0.
 */
package app.preload

object PreloadTimer {

    var lastTimestamp = 0L

}
