package com.renvozo.picchi.foundation.service

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.onboarding.FeatureSurveyItem
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 用于管理 Onboarding 引导流程的单例类
 * 负责预加载问卷数据
 * 以及等待 checkServiceCC 准备就绪
 */
object OnboardingManager {

    // 缓存的问卷数据(KMM 提供)
    private var surveyItems: List<FeatureSurveyItem>? = null
    private val surveyLoadMutex = Mutex()

    // checkServiceCC 完成信号
    private val serviceReadyDeferred = CompletableDeferred<Unit>()

    /**
     * 等待 checkServiceCC 完成
     * 如果已经完成，立即返回；否则等待完成
     */
    suspend fun waitForServiceCCReady() {
        serviceReadyDeferred.await()
    }

    /**
     * 获取缓存的问卷数据
     * 如果没有则从 KMM 获取
     */
    suspend fun ensureSurveyItemsLoaded(): List<FeatureSurveyItem> {
        // The mutex lets only one caller fetch at a time; later callers wait, then get the cached
        // list, so a successful fetch runs only once.
        return surveyLoadMutex.withLock {
            if (surveyItems != null) {
                surveyItems!!
            } else {
                coroutineScope {
                    val items = async {
                        // If this fetch throws, surveyItems stays null and the next call tries
                        // again.
                        Picchi.onboardingCase.fetchFeatureSurveyItems()
                    }.await()
                    surveyItems = items
                    items
                }
            }
        }
    }

    /**
     * 预加载问卷数据
     */
    suspend fun preloadSurveyResources() {
        val items = ensureSurveyItemsLoaded()

        SafeLogger.debug("OnboardingManager", "Preloaded ${items.size} survey items from KMM")
    }
}
