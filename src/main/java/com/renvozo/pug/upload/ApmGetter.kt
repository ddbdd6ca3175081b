package com.renvozo.pug.upload

import apm.ApmSdk

/**
 * APM SDK 获取接口
 */
interface ApmGetter {

    /**
     * 获取 APM SDK 对象
     *
     * @return ApmSdk
     */
    fun get(): ApmSdk
}
