/*
 * Decides whether one sample photo is fit for use by running it through a fixed sequence of gates
 * and returning the first failing LoraFaceDetectResult, or SATISFIED. detect reads the image
 * bounds, gets face data from detectAllFaceResult, checks size, occlusion and identity against the
 * config thresholds, and then compares whole-image embeddings from ImageFeatureExtractor with an
 * optional second image. The shared state is referenceFeatures. Each fully satisfied detect call
 * or setPreviewResultWhenRetry fills it, later detect calls check identity against it, and
 * clearCache resets it. The first accepted photo therefore becomes the identity reference for the
 * ones after it.
 */
package com.renvozo.picchi.business.lora.usecase

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import app.main.MainApplication
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.mtimagekit.ai.MTIKFaceResult
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.LoraDetectorPlatform
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.service.imagekit.FaceDetectionHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.picchi.foundation.util.UriFileUtil
import app.feature.ImageFeatureExtractor
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lora 样本检测
 * 1. 输入：待测样本图（1 张），可选的对比图（1 张）
 * 2. 判断样本：
- 图片尺寸是否达到最低要求（短边过小，不满足）
- 人脸检测是否满足要求（无人脸/非单张人脸，不满足）
- 人脸大小/遮挡程度是否满足要求（不满足）
- 参考图人脸是否与样本图人脸一致（不一致，不满足）
- 对比图是否和样本图相同/相似（不在配置的相似度范围内，不满足）
 */
class LoraDetector {

    /**
     * The config is read once, when the instance is built, so the thresholds stay fixed for the
     * detector's lifetime.
     */
    private val config = ConfigConvertHelper.getFaceDetectorConfig(LoraDetectorPlatform.ANDROID)

    /**
     * 参考图的特征向量
     */
    var referenceFeatures: ArrayList<Double>? = null

    /** 图像特征提取器（延迟初始化） */
    private var featureExtractor: ImageFeatureExtractor? = null

    /**
     * Lazy, so the application is only asked for its resolver the first time an image is opened.
     */
    private val contentResolver: ContentResolver by lazy {
        MainApplication.getApplication().contentResolver
    }

    /**
     * 获取或创建 FeatureExtractor（线程安全）
     */
    private fun getOrCreateFeatureExtractor(): ImageFeatureExtractor {
        // The lock keeps concurrent IO coroutines from each building their own extractor and
        // losing one of the two embedding caches.
        return synchronized(this) {
            featureExtractor ?: ImageFeatureExtractor(MainApplication.getApplication()).also {
                featureExtractor = it
            }
        }
    }

    // 清除参考图特征向量和特征缓存
    fun clearCache() {
        // With no reference, the next detect call skips the identity gate and treats the face as
        // the same person.
        referenceFeatures = null
        // If no extractor has been created yet there is nothing to clear, and this call does not
        // create one.
        featureExtractor?.embeddingCache?.clear()
    }

    // 获取特征相似度
    suspend fun cosineSimilarity(v1: FloatArray, v2: FloatArray): Float {
        // Runs on the IO dispatcher like every other entry point here.
        return withContext(Dispatchers.IO) {
            getOrCreateFeatureExtractor()
            ImageFeatureExtractor.cosineSimilarity(v1, v2)
        }
    }

    /**
     * 检测样本图是否满足要求，并判断对比图是否和样本图相同/相似
     */
    suspend fun detect(imageUri: Uri?, toComparedImageUri: Uri?): LoraFaceDetectResult {
        return withContext(Dispatchers.IO) {

            val logger = SafeLogger
            logger.debug(TAG, "LoraDetector detect begin")

            // A missing sample yields NON before any decoding is attempted.
            if (imageUri == null) {
                logger.error(TAG, "LoraDetector detect ❌ imageUri is null")
                return@withContext LoraFaceDetectResult.NON
            }

            // 检测参考图是否满足要求
            // 1、图片尺寸是否达到最低要求
            val imageSize = try {
                // inJustDecodeBounds makes decodeStream read only the header: no pixels are
                // allocated, it returns null, and the size lands in options.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it, null, options) }
                // If the stream could not be opened or the header could not be parsed, the
                // dimensions are not positive and the image counts as unreadable.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    Pair(options.outWidth, options.outHeight)
                } else {
                    null
                }
            } catch (e: Exception) {
                logger.error(TAG, "getImageSize error: ${e.message}")
                null
            }

            if (imageSize == null) {
                logger.error(TAG, "LoraDetector detect ❌ 无法获取图片尺寸")
                return@withContext LoraFaceDetectResult.NON
            }

            val (width, height) = imageSize
            // For example, 1080x1920 gives a short side of 1080, which must not be below
            // imageMinShortSide.
            val shortSide = min(width, height)


            if (shortSide < config.imageMinShortSide) {
                logger.info(TAG, "LoraDetector detect ❌ 图片太小: ${width}x${height}")
                return@withContext LoraFaceDetectResult.IMAGE_TOO_SMALL
            }

            // 2、人脸检测是否满足要求（无人脸/非单张人脸）
            logger.debug(TAG, "LoraDetector detect face begin")
            // 进行人脸信息的检测
            val faceResult = detectAllFaceResult(imageUri)
            // A null result from a failed load or failed detection counts as zero faces, so it is
            // reported as NOT_ANY_FACE.
            val faceCount = faceResult?.faceCount ?: 0
            logger.debug(TAG, "LoraDetector detect face end, face count = $faceCount")

            if (faceCount == 0) {
                logger.info(TAG, "LoraDetector detect ❌ 没有人脸")
                return@withContext LoraFaceDetectResult.NOT_ANY_FACE
            }

            if (faceCount > 1) {
                logger.info(TAG, "LoraDetector detect ❌ 非单张人脸")
                return@withContext LoraFaceDetectResult.NOT_SINGLE_FACE
            }

            // 3、人脸占比是否满足要求
            val faceData = faceResult?.faceDatas()?.firstOrNull() ?: return@withContext LoraFaceDetectResult.NOT_ANY_FACE
            // The face rectangle is scaled by the original dimensions, not by the sampled
            // bitmap's, so it is treated as fractions of the image. For example, a width of 0.25
            // on a 1080-wide photo gives 270 pixels.
            val isFaceTooSmall = withContext(Dispatchers.IO) {
                // 人脸框乘以图片尺寸得到人脸的实际宽高
                val shortSideFaceRect = faceData.faceRect
                val faceWidth = shortSideFaceRect.width() * imageSize.first
                val faceHeight = shortSideFaceRect.height() * imageSize.second
                logger.debug(TAG, "detect face width = $faceWidth, height = $faceHeight")

                // The face is too small if either dimension is under its minimum. Both must pass.
                !(faceWidth >= config.faceMinWidth && faceHeight >= config.faceMinHeight)
            }
            if (isFaceTooSmall) {
                logger.info(TAG, "LoraDetector detect ❌ 人脸占比小")
                return@withContext LoraFaceDetectResult.FACE_TOO_SMALL
            }

            // 4、人脸角度/遮挡程度是否满足要求
            val isFaceOcclusion = try {
                // 取固定数量的关键点，可见点占比低于阈值，就是被遮挡
                faceData.facialLandmark2DVisible
                    ?.take(config.visibilityLandmarkCount)  // 取多少个点
                    ?.let { landmarks ->
                        val visibleCount = landmarks.count { it > config.landmarkVisibilityThreshold } // 可见概率大于阈值的点
                        val totalCount = landmarks.size
                        // For example, with 100 landmarks taken and 70 above the visibility
                        // threshold, the rate is 0.7, which counts as occluded when
                        // faceOcclusionRate is 0.8. An empty list gives 0/0 = NaN, and NaN
                        // compares as not below, so it passes.
                        val visibleRate = visibleCount.toDouble() / totalCount

                        logger.info(TAG, "LoraDetector detect 🤔 可见: $visibleCount, total: $totalCount, rate: $visibleRate")
                        // A missing visibility array falls through to false, so the face is not
                        // treated as occluded.
                        visibleRate < config.faceOcclusionRate
                    } ?: false
            } catch (e: Exception) {
                // Errors here let the sample pass, the opposite of the identity gate below.
                logger.error(TAG, "isFaceOcclusion error: ${e.message}")
                false
            }
            if (isFaceOcclusion) {
                logger.info(TAG, "LoraDetector detect ❌ 人脸有遮挡")
                return@withContext LoraFaceDetectResult.FACE_OCCLUSION
            }

            // 5、参考图人脸是否与样本图人脸一致
            val isSameFace = try {
                // 需要把faceData的特征值信息，转成 Double 列表，才能进行计算相似度
                val featureCurrent = faceData.frData.toList()

                // Only a reference kept from an earlier accepted or retried photo triggers the
                // comparison. With none, the face is accepted.
                if (referenceFeatures != null) {
                    val currentDoubleList = featureCurrent.map { it.toDouble() }
                    val similarity = FaceDetectionHelper.personSimilarity(currentDoubleList, referenceFeatures!!)

                    logger.info(TAG, "LoraDetector detect 🤔 人脸相同相似度: $similarity")
                    // The score from personSimilarity must reach samePersonThreshold, so a value
                    // exactly equal to the threshold counts as the same person.
                    similarity >= config.samePersonThreshold.toFloat()
                } else {
                    true
                }
            } catch (e: Exception) {
                // Any failure while comparing rejects the sample as NOT_THE_SAME_FACE.
                logger.error(TAG, "isSameFace error: ${e.message}")
                false
            }

            if (!isSameFace) {
                logger.info(TAG, "LoraDetector detect ❌ 非同一张脸")
                return@withContext LoraFaceDetectResult.NOT_THE_SAME_FACE
            }

            // 6、参考图是否和样本图相同/相似
            val isSimilarity = withContext(Dispatchers.IO) {
                // This return leaves only the inner withContext, so isSimilarity becomes SATISFIED
                // and detect goes on to store the features.
                if (toComparedImageUri == null) return@withContext LoraFaceDetectResult.SATISFIED
                val toCompareFilePath = UriFileUtil.uriToFilePath(toComparedImageUri)
                val currentFilePath = UriFileUtil.uriToFilePath(imageUri)
                // If either URI cannot be resolved to a file path, the pair comparison is skipped
                // and the sample passes.
                if (toCompareFilePath == null || currentFilePath == null) return@withContext LoraFaceDetectResult.SATISFIED

                try {
                    val extractor = getOrCreateFeatureExtractor()
                    val toCompareFeatures = extractor.getCachedFeatures(toCompareFilePath)
                    // The sample's features are only extracted when the compared image yielded
                    // some. A missing side leaves the similarity at 0f.
                    val currentFeatures = toCompareFeatures?.let { extractor.getCachedFeatures(currentFilePath) }
                    val similarity = if (toCompareFeatures != null && currentFeatures != null) {
                        ImageFeatureExtractor.cosineSimilarity(toCompareFeatures, currentFeatures)
                    } else {
                        0f
                    }

                    logger.info(TAG, "LoraDetector detect 🤔 图片相似度: $similarity")
                    // 6.1、检测两张照片是否相同，相似，低于最小值，属于不相似
                    when {
                        // The minimum is checked first. For example, with a range of 0.3 to 0.95,
                        // a score of 0.2 gives NOT_SIMILARITY, 0.97 gives SAME_IMAGE and 0.6 gives
                        // SATISFIED.
                        similarity < config.pairSimilarityMin.toFloat() -> LoraFaceDetectResult.NOT_SIMILARITY
                        similarity >= config.pairSimilarityMax.toFloat() -> LoraFaceDetectResult.SAME_IMAGE
                        else -> LoraFaceDetectResult.SATISFIED
                    }
                } catch (e: Exception) {
                    logger.error(TAG, "isSimilarity error: ${e.message}")
                    // Extraction failures reject the pair as not similar.
                    LoraFaceDetectResult.NOT_SIMILARITY
                }
            }

            // Any non-SATISFIED outcome of the pair check is returned as it is, before the
            // reference is replaced.
            if (isSimilarity != LoraFaceDetectResult.SATISFIED) {
                logger.info(TAG, "LoraDetector detect ❌ 相似度不满足, $isSimilarity")
                return@withContext isSimilarity
            }

            // 至此样本满足要求
            // 将这个已经被处理好 的照片的特征值，进行存储
            faceData.frData?.let { referenceFeatures = ArrayList(it.map { value -> value.toDouble() }) }
            // From here on, referenceFeatures holds this sample's face features, so the next
            // detect call checks identity against this photo.
            logger.info(TAG, "LoraDetector detect ✅ 满足")

            LoraFaceDetectResult.SATISFIED
        }
    }

    /**
     * 检测图片中的所有人脸
     */
    private suspend fun detectAllFaceResult(imageUri: Uri) : MTIKFaceResult? {
        // Returns null instead of throwing, so callers treat every failure as finding no face.
        return withContext(Dispatchers.IO) {
            val logger = SafeLogger
            return@withContext try {
                logger.debug(TAG, "detectAllFaceResult 开始检测: $imageUri")

                // 加载 Bitmap
                val bitmap = com.renvozo.picchi.foundation.service.imagekit.FaceDetectionHelper.decodeSampledBitmap(imageUri, contentResolver, 1024)

                // A bitmap that cannot be decoded ends detection with null.
                if (bitmap == null) {
                    logger.error(TAG, "detectAllFaceResult 无法加载 Bitmap: $imageUri")
                    return@withContext null
                }

                logger.debug(TAG, "detectAllFaceResult Bitmap 尺寸: ${bitmap.width}x${bitmap.height}")

                // Both detection limits come from the platform config fetched at construction.
                val faceNum = config.detectMaxFaceCount
                val minFaceRatio = config.detectMinFaceRatio.toFloat()

                // Blocks this IO thread until the native SDK reports ready. Detection must not run
                // before that.
                com.renvozo.picchi.foundation.initial.NativeSdkBootstrap.awaitReadyBlocking()
                // The inner catch logs under a separate tag. Either catch yields null.
                val faceResult: MTIKFaceResult? = try {
                    MTIKAiEngineManager.detectFacesWithMaxFaceCount(bitmap, faceNum, minFaceRatio)
                } catch (ex: Exception) {
                    logger.error("ImageKitManager", "detectFaceBasic(bitmap, threshold) failed: ${ex.message}", ex)
                    null
                }

                val faceCount = faceResult?.faceCount ?: 0
                logger.debug(TAG, "detectAllFaceResult 检测完成,人脸数: $faceCount")

                return@withContext faceResult
            } catch (e: Exception) {
                logger.error(TAG, "detectAllFaceResult error: ${e.message}")
                logger.error(TAG, "堆栈信息: ${e.stackTraceToString()}")
                 return@withContext null
            }
        }
    }


    /**
     * 根据Uri获取图片的特征信息
     */
    suspend fun getFeatureVectorForUri(uri: Uri): FloatArray? {
         return withContext(Dispatchers.IO) {
            // Returns null when the URI has no resolvable file path. Otherwise the extractor's
            // cached lookup supplies the vector.
            val path = com.renvozo.picchi.foundation.util.UriFileUtil.uriToFilePath(uri) ?: return@withContext null
            getOrCreateFeatureExtractor().getCachedFeatures(path)
        }
    }


    /**
     * 重试时根据图片路径检测人脸，并缓存其特征向量作为参考
     */
    suspend fun setPreviewResultWhenRetry(path: String) {
        // Replaces the identity reference with the first detected face in the file, without
        // running any of detect's quality gates.
        withContext(Dispatchers.IO) {
            val logger = SafeLogger
            try {
                val file = File(path)
                // A missing file returns early and leaves any existing reference unchanged.
                if (!file.exists()) {
                    logger.warn(TAG, "setPreviewResultWhenRetry 文件不存在: $path")
                    return@withContext
                }

                // A file URI lets the shared resolver-based decoding path open a plain path.
                val uri = Uri.fromFile(file)

                // 检测人脸并缓存特征向量
                val allFaceResult = detectAllFaceResult(uri)
                val firstFaceData = allFaceResult?.faceDatas()?.firstOrNull()

                // If no face or no feature data is found, the previous reference is kept.
                firstFaceData?.frData?.let { featureVector ->
                    referenceFeatures = ArrayList(featureVector.map { it.toDouble() })
                    logger.info(TAG, "setPreviewResultWhenRetry 已缓存特征向量")
                } ?: run {
                    logger.warn(TAG, "setPreviewResultWhenRetry 未检测到人脸: $path")
                }

            } catch (e: Exception) {
                // Errors are only logged. The caller gets no signal and the reference keeps its
                // prior value.
                logger.error(TAG, "setPreviewResultWhenRetry error: ${e.message}")
            }
        }
    }

    companion object {
        /**
         * Log tag shared by every message from this class except the inner detection failure.
         */
        private const val TAG = "LoraDetector"
    }
}
