/*
 * Declares the database entry point as an interface that extends a SQLDelight type. It exposes
 * twelve accessors, and each one returns the queries object for one group of statements.
 */
package com.renvozo.picchi.foundation.db

interface AppDatabase : app.cash.sqldelight.e_2 {
    fun livePhotoAssetQueries(): LivePhotoAssetQueries
    fun presetCardQueries(): PresetCardQueries

    fun messageVisualDetectionQueries(): MessageVisualDetectionQueries
    fun photoInfoQueries(): PhotoInfoQueries

    fun sessionQueries(): SessionQueries

    fun projectV2Queries(): ProjectV2Queries

    fun projectQueries(): ProjectQueries

    fun loraQueries(): LoraQueries

    fun conversationQueries(): ConversationQueries

    fun portraitDetectionQueries(): PortraitDetectionQueries

    fun messageQueries(): MessageQueries

    fun pictureAssetQueries(): PictureAssetQueries
}
