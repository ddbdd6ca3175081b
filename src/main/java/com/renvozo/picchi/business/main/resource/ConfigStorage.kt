/*
 * Declares a suspending contract for storing a string of content locally.
 */
package com.renvozo.picchi.business.main.resource

/**
 *  本地存储
 */
internal interface ConfigStorage {

    suspend fun write(content: String)

}
