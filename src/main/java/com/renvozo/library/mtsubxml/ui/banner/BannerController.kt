package com.renvozo.library.mtsubxml.ui.banner

import androidx.fragment.app.t
import com.renvozo.library.mtsubxml.api.LanveBexBanner

/**
 * Banner 控制器接口。
 */
interface BannerController {

    /**
     * 向 Banner 容器传入数据。
     *
     * @param banner Banner 配置
     */
    fun setData(banner: LanveBexBanner)

    /**
     * 更新 Banner 数据。
     *
     * @param banner 最新的 Banner 配置
     */
    fun updateData(banner: LanveBexBanner)

    /**
     * 清理 Banner 容器内的状态。
     */
    fun clear()

    /**
     * 承载 Banner 的 Fragment。
     */
    val fragment: t?
}
