package com.renvozo.picchi.foundation.initial.initializers

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import startup.StartCallback
import startup.StartListener
import viewfactory.ViewFactory

/**
 * 显示在中间的视图
 */
class CenterLoadingView : ViewFactory<View>, StartListener {

        /**
         * 显示步骤开始的回调
         *
         * @param callback [StartCallback] 回调
         */
        override fun onShow(callback: StartCallback) {
            // 直接调用 start
            callback.onStart()
        }

        /**
         * 步骤开始回调到视图
         *
         * @param callback [StartCallback] 回调
         */
        override fun onAttach(callback: StartCallback) {
            // 无需处理
        }

        /**
         * 用传入的 Context 通过 `LayoutInflater` 从 Xml 创建 `View`。
         *
         * @param context Context
         * @return 新创建的 View
         */
        override fun createView(context: Context): View {
            // Inflates a new view on every call with no parent, so XML root layout params are not
            // applied.
            return LayoutInflater.from(context).inflate(com.renvozo.picchi.R.layout.layout_picchi_center_loading, null)
        }

        /**
         * 容器位置
         *
         * @return Gravity.CENTER
         */
        override fun getGravity(): Int = Gravity.CENTER

        /**
         * A peek height of 0; unlike the top and bottom factories, nothing is derived from screen
         * metrics.
         */
        override fun getPeekHeight(): Int = 0
    }
