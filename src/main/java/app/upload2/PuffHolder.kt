/*
 * Holds the shared PuffClient; it must be assigned before any upload reads it, or access throws.
 */
package app.upload2

import strategy.PuffClient

object PuffHolder {
    lateinit var puff: PuffClient
}
