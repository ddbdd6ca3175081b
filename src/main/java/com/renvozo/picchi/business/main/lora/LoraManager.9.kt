package com.renvozo.picchi.business.main.lora

import android.graphics.BitmapFactory
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.basic.Result
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import dispatch.IoDispatcher
import kotlinx.coroutines.launch
import app.prefs.Prefs

class LoraManager : LoraTaskApi {

  companion object {

    // Uploads the original images, attaches the face vector of the first image and
    // submits the LoRA generation request.
    suspend fun submitLoraWithOriginalImages(
      createReq: List<LoraCreateInputData>,
      loraTaskId: String,
      retry: Boolean,
      taskApi: LoraTaskApi
    ): Result<LoraGenerateResp> {
      val uploadResult: Result<List<LoraCreateInputData>> =
        LoraRepo.instance.uploadImagesWithProgress(createReq, loraTaskId, taskApi)
      // Reading the lateinit driver fails when analytics has not been set up
      Picchi.analytics.driver
      AnalyticsUtil.trackEventWithParams("edit_clone_upload_success", null)
      PicchiLogger.d("Analytics", "Log event: eventId = edit_clone_upload_success")
      if(uploadResult is Result.ErrorResult)
        return Result.ErrorResult(uploadResult.errorCode,uploadResult.message)
      val inputData = createReq.firstOrNull()?.before?.localPath ?: ""
      val landmarkCacheState = Picchi.mainCase.landmarkCache.value
      // Face data is cached under the local path of the first "before" image.
      var faceData = landmarkCacheState.faceDataCache.faceDataMap[inputData]
      if(faceData == null) {
        // This throws IllegalStateException, which is not caught here and leaves the call.
        checkNotNull(Picchi.faceKitProvider.faceKit) { "FaceKit is not initialized" }
        NativeSdkBootstrap.ensureLoaded()
        val bitmap = try {
          BitmapFactory.decodeFile(inputData)
        } catch(e: Exception) {
          SafeLogger.e("ImageKitManager", "Failed to load bitmap from path: $inputData", e)
          null
        }
        faceData = if(bitmap == null) {
          FaceData(emptyList())
        } else {
          try {
            // Up to 10 faces are detected, but only the first face's vector is sent.
            val faces = MTIKAiEngineManager.detectFacesWithMaxFaceCount(bitmap, 10).faceDatas()
            FaceData(
              faces?.map { face ->
                FaceFeature(face.frData?.map { it.toDouble() } ?: emptyList())
              } ?: emptyList())
          } catch(e: Exception) {
            SafeLogger.e("ImageKitManager", "detectFaceVectors failed: ${e.message}", e)
            FaceData(emptyList())
          } finally {
            // Runs after detection on both success and failure. The bitmap is not read after this.
            bitmap.recycle()
          }
        }
        // Empty results are cached too, so a path with no face or no readable bitmap is not
        // scanned again and keeps failing at the check below.
        landmarkCacheState.faceDataCache.put(inputData, faceData)
      }
      val faceVector = faceData.faces.firstOrNull()?.faceVector
      if(faceVector == null) {
        return Result.ErrorResult(
          ErrorCode.UNDEFINED,
          "Lora generate not found face data"
        )
      }
      val data = (uploadResult as Result.Success<List<LoraCreateInputData>>).data
      val generateReq =
        data.map {
          val before = it.before
          val after = it.after
          // A return here leaves the whole function at the first incomplete pair, not just the
          // lambda. The !! reads below depend on this check.
          if(before.url.isNullOrEmpty() || before.imageId.isNullOrEmpty() || after.url.isNullOrEmpty() || after.imageId.isNullOrEmpty()) {
            return Result.ErrorResult(
              ErrorCode.SYSTEM_ERROR,
              "submitLoraWithOriginalImages Create Req Fail"
            )
          }
          LoraGenerateInputReq(
            beforeUrl = before.url!!,
            afterUrl = after.url!!,
            beforeAssetId = before.imageId!!,
            afterAssetId = after.imageId!!)
        }
      val loraGenerateReq =
        LoraGenerateReq(
          images = generateReq,
          retry = retry,
          platformReqId = loraTaskId,
          faceVector = faceVector,
          testMode = if(Picchi.environment == PicchiSharedEnv.PRODUCTION) false else Prefs.DEFAULT.getBoolean(
            "debugLoraTrainTestMode",
            false),
          isSelectAll = if(Picchi.environment == PicchiSharedEnv.PRODUCTION) null else SettingsRepo.debugPrefs().getBoolean(
            "debugLoraTrainOpenSelectNum",
            false))
      PicchiLogger.d("LoraManager", "current lora generate testMode status: ${loraGenerateReq.testMode}")
      val generateResult = HttpApi.generateLora(loraGenerateReq)
      if(generateResult is Result.Success){
        // Cleanup runs without being awaited, so the result can return before old tasks are
        // deleted.
        Picchi.scope.launch(IoDispatcher) {
          LoraRepo.instance.deleteUnfinishedLoraTasksBeforeNewOne()
          LoraRepo.instance.deleteLoraImageCacheAndSample()
        }
      }
      return generateResult
    }
  }
}
