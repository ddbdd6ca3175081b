/*
 * Keeps the style DNA creation retention popup list in a StateFlow, filled first from a JSON cache
 * file and then from the network. loadConfig reads the cache on the calling thread, then starts an
 * IO coroutine that fetches PopupDistributionInfo. On success, the response is written back to the
 * same cache file before it is published. A failed read, write or request is logged and leaves the
 * current list as it was.
 */
package com.renvozo.picchi.business.main.popup

import com.renvozo.konnect.core.io.encodeToBuffer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.new_.function.PopupDistributionApi
import app.serializers.JsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File

/**
 * Manages popup resources, including loading and saving configurations.
 */
class PopupResourceManager {
    /**
     * Starts empty, so collectors see an empty list until the cache or the network supplies data.
     */
    private val mutablePopups = MutableStateFlow<List<StyleDnaCreationRetentionPopupItem>>(emptyList())
    val popups = mutablePopups.asStateFlow()

    /**
     * Set while a request is in flight, so a second loadConfig made during that time skips its
     * network call. Both result branches clear it.
     */
    private var requesting = false
    
    fun loadConfig() {
        loadCache()
        // The cache read above has already finished before this launch, so the network result is
        // published after the cached one.
        Picchi.scope.launch(Dispatchers.IO) {
            requestConfig()
        }
    }

    private fun loadCache() {
        val konnectIo = Picchi.konnectIo
        val filePath = konnectIo.createDirectory("popup_resource") + "/popup_distribution.json"
        // A missing file is the normal first-run case and is only logged at info level.
        if (!konnectIo.exists2(filePath)) {
            PicchiLogger.info(TAG, "readConfigFromLocal: file not exists")
            return
        }

        try {
            val file = File(filePath)
            if (!file.exists()) throw IllegalArgumentException("File does not exist at path: $filePath")
            val jsonString = file.readBytes().decodeToString()
            val config = JsonHolder.json.decodeFromString(PopupDistributionInfo.serializer(), jsonString)
            updatePopups(config)
            PicchiLogger.info(TAG, "readConfigFromLocal: success")
        } catch (e: Exception) {
            PicchiLogger.warn(TAG, "readConfigFromLocal error: ${e.message}")
        }
    }

    private suspend fun saveToLocal(info: PopupDistributionInfo) {
        val konnectIo = Picchi.konnectIo
        val save = konnectIo.createDirectory("popup_resource") + "/popup_distribution.json"
        try {
            val jsonString = JsonHolder.json.encodeToString(PopupDistributionInfo.serializer(), info)
            check(jsonString.encodeToBuffer().writeToFile(save)) { "write failed, path=$save" }
            PicchiLogger.info(TAG, "saveToLocal: success")
        } catch (e: Exception) {
            PicchiLogger.warn(TAG, "saveToLocal error: ${e.message}")
        }
    }

    private fun updatePopups(info: PopupDistributionInfo){
        val new = info.styleDnaCreationRetentionPopups
        // Compares lists by equality, so a response that matches the cache neither reassigns nor
        // logs.
        if(new != mutablePopups.value){
            mutablePopups.value = new
            PicchiLogger.info(TAG, "styleDnaCreationRetentionPopups change, size=${new.size}")
        }
    }

    private suspend fun requestConfig(){
        if(requesting) return
        requesting = true
        val result = PopupDistributionApi.getPopupDistribution()
        when(result){
            is OperationResult.SuccessResult2 -> {
                val info = result.data
                // Saving before publishing means the file on disk already matches the list by the
                // time collectors receive it.
                saveToLocal(info)
                updatePopups(info)

                PicchiLogger.info(TAG, "requestConfig: success, styleDnaCreationRetentionPopups=${info.styleDnaCreationRetentionPopups.size}")
                requesting = false
            }
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn(TAG, "requestConfig failed: code=${result.errorCode}, message=${result.message}")
                requesting = false
            }
        }
    }

    private companion object{
        const val TAG = "PopupResourceManager"
    }
}
