package com.renvozo.picchi.foundation.service.web.jsbridge

import android.app.Activity
import android.net.Uri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ThirdPartyScript

/**
 * MTCommand 协议通信入口点提供者。
 *
 * 负责拦截并识别特定的 WebView 请求：
 * 1. 协议：mtcommand:// 协议。
 * 2. 目标：此脚本仅在网页请求 `mtcommand://getPicchiConfig` 时被选中。
 * 3. 功能：它是前端读取应用配置（如水印开关、统计参数、用户信息、额度）的入口。
 */
class GetPicchiConfigScriptProvider : ThirdPartyScript() {

    /**
     * 拦截判断：仅当 URI 为 mtcommand 且 Host 为 getPicchiConfig 时生效。
     */
    override fun isMyScript(readOnlyWebView: CommonWebView?, uri: Uri?): Boolean {
        return readOnlyWebView != null && uri != null && "mtcommand" == uri.scheme && "getPicchiConfig".equals(uri.host, ignoreCase = true)
    }

    /**
     * 脚本执行主逻辑。
     */
    override fun execute(activity: Activity?, webView: CommonWebView?, uri: Uri?): Boolean {
        if (activity == null || webView == null || uri == null) return false

        // 创建处理器
        // NativeCallGetPicchiConfigScript 将读取请求参数并把配置数据回调给页面
        val script = NativeCallGetPicchiConfigScript(activity, webView, uri)
        
        // 使用 WebView 的命令脚本监听
        script.setCommandScriptListener(webView.mtCommandScriptListener)
        
        // 执行获取配置逻辑
        script.execute()
        return true
    }
}
