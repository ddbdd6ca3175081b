/*
 * Lists the native editor pages, each carrying a menu type string identical to its constant name.
 */
package com.renvozo.picchi.business.aldedex.model

enum class AldeDexPage(val menuType: String) {
    RestoreBrush("RestoreBrush"),
    Adjust("Adjust"),
    Erase("Erase"),
    Slim("Slim"),
    BodyShape("BodyShape"),
    Crop("Crop");

    companion object
}
