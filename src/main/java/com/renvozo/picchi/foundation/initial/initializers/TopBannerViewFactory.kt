/*
 * Supplies a view for the top of the container: inflates layout_picchi_center_loading and asks for
 * a 64dp peek height with top gravity.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.renvozo.picchi.PicchiApplication
import viewfactory.ViewFactory

class TopBannerViewFactory : ViewFactory<View> {

        override fun createView(context: Context): View {
            return LayoutInflater.from(context).inflate(com.renvozo.picchi.R.layout.layout_picchi_center_loading, null)
        }

        /**
         * 视图高度：64dp
         *
         * @return 高度（单位为 px）
         */
        override fun getPeekHeight(): Int {
            // Converts 64dp to pixels and truncates; for example, density 2.75 gives 176 px and
            // density 1.5 gives 96 px.
            return PicchiApplication.appContext.resources.displayMetrics.let {
                (it.density * 64f).toInt()
            }
        }

        /**
         * 添加的容器位置类型
         *
         * @return [Gravity.TOP]
         */
        override fun getGravity(): Int = Gravity.TOP
    }
