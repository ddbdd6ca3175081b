/*
 * Holds one image's identifier and URL for the save view model.
 */
package com.renvozo.picchi.business.save.viewmodel

data class SaveImageItem(
    val id: String,
    val url: String
)
