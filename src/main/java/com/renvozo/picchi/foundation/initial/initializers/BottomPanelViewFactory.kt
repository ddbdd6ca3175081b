package com.renvozo.picchi.foundation.initial.initializers

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.renvozo.picchi.PicchiApplication
import viewfactory.ViewFactory

/**
 * Inflates the same layout as CenterLoadingView and TopBannerViewFactory; only peek height and
 * gravity differ.
 */
class BottomPanelViewFactory : ViewFactory<View> {
        /**
         * 用传入的 Context 通过 `LayoutInflater` 从 Xml 创建 `View`。
         *
         * @param context Context
         * @return 新创建的 View
         */
        override fun createView(context: Context): View {
            // With a null parent, the layout params of the XML root are not applied.
            return LayoutInflater.from(context).inflate(
                com.renvozo.picchi.R.layout.layout_picchi_center_loading,
                null
            )
        }

        /**
         * 视图高度：屏幕高度的 1/3
         *
         * @return 高度（单位为 px）
         */
        override fun getPeekHeight(): Int {
            // Uses the application context's metrics, not the passed Context. A 2400 px screen
            // gives 800; 2000 px gives 666 after truncation.
            return PicchiApplication.appContext.resources.displayMetrics.let {
                (it.heightPixels / 3f).toInt()
            }
        }

        /**
         * 添加的容器位置类型
         *
         * @return [Gravity.BOTTOM]
         */
        override fun getGravity(): Int = Gravity.BOTTOM
    }
