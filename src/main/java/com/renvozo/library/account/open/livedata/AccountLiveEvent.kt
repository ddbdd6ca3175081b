/*
 * Defines the event pushed through AccountEventLiveData, an integer id paired with a payload that
 * is never null, and lists the known ids as constants numbered 0 to 19.
 */
package com.renvozo.library.account.open.livedata

/**
 * 账户体系相关的事件类型，用于发送账户事件流。
 */
data class AccountLiveEvent(val eventId: Int, val any: Any) {
    /**
     * The ids are plain Int constants rather than an enum, so eventId can hold any integer and an
     * event is matched by comparing it with these values; as a data class, two events with the
     * same id and equal payloads are equal.
     */
    companion object {
        /**
         * 登录成功
         */
        const val EVENT_LOGIN_SUCCESS = 0

        /**
         * 注册成功
         */
        const val EVENT_REGISTER_SUCCESS = 1

        /**
         * 绑定手机成功
         */
        const val EVENT_BIND_SUCCESS = 2

        /**
         * 绑定页面 退出
         */
        const val EVENT_BIND_EXIT = 3

        /**
         * 跳过绑定手机 退出
         */
        const val EVENT_BIND_SKIP = 4


        /**
         * 登录完成(全部流程)
         */
        const val EVENT_ACCOUNT_LOGIN_FINISH = 5

        /**
         * 切换账号登录
         */
        const val EVENT_SWITCH_ACCOUNT = 6

        /**
         * 重复用户登录提示
         */
        const val EVENT_SAME_ACCOUNT_LOGIN = 7

        /**
         * 解绑手机号成功
         */
        const val EVENT_UNBIND_PHONE = 8

        /**
         * APP 认证回调
         */
        const val EVENT_APP_AUTHENTICATOR = 9

        /**
         * 删除关联手机成功
         */
        const val EVENT_DELETE_ASSOC_PHONE = 10

        /**
         * 授权过期
         */
        const val EVENT_TOKEN_INVALID = 11

        /**
         * 页面跳转至 H5 的backparams
         */
        const val EVENT_H5_NOTICE = 12

        /**
         * 退出登录
         */
        const val EVENT_LOGOUT = 13

        /**
         * 在app层面的登录成功以后发送该事件
         */
        const val EVENT_HOST_LOGIN_DONE = 14

        /**
         * 第三方登录
         */
        const val EVENT_AUTH_LOGIN = 15

        /**
         * 其他类型登录
         */
        const val EVENT_LOGIN_OTHER = 16

        /**
         * 个人中心退出登录点击
         */
        const val EVENT_EXIT_LOGIN = 17

        /**
         * 是否显示云盘的Activity入口
         */
        const val EVENT_CLOUD_DISK = 18

        /**
         * 反馈按钮点击
         */
        const val EVENT_CLICK_FEEDBACK = 19
    }
}
