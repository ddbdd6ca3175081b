package com.renvozo.library.mtaigc.token

/**
 * 状态查询接口数据
 *
 * @property durations 异步任务查询间隔时间
 * @property times 异步任务最大查询次数
 */
data class StatusQuery(
    val durations: String?,
    val default: String?,
    val times: Int
)
