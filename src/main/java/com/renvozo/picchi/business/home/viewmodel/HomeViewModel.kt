package com.renvozo.picchi.business.home.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.size.Precision
import coil3.size.Scale
import com.renvozo.picchi.Picchi
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

//主页相关
class HomeViewModel : ViewModel() {
    private suspend fun onLoraReplyPopupCreateAction(){
        try {
            Picchi.mainCase.getMainCase().refreshLoraTrialCheck()
        }catch (e: Throwable){
            // 失败被忽略，继续执行后续刷新
        }
        Picchi.mainCase.getMainCase().refreshFeedbackUnreadCount()
    }
    // 按目标尺寸依次预加载创作者 DNA 肖像图，协程失活时停止
    private suspend fun prefetchCreatorDnaPortraits(
        urls: List<String>,
        context: Context,
        targetWidth: Int,
        targetHeight: Int,
    ) {
        urls.forEach { url ->
            if (!coroutineContext.isActive) return
            val request = ImageRequest.Builder(context)
                .data(url)
                .size(targetWidth, targetHeight)
                .scale(Scale.FILL)
                .precision(Precision.INEXACT)
                .build()
            SingletonImageLoader.get(context).execute(request)
        }
    }
}
