// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.HashMap;
import java.util.Map;

//网络管理器 - 入口
public class MTIKNetManager extends NativeBaseClass {
    /**
     * 一级id类型
     * */
    public enum MTIKModuleLevel1Type {
        /**
         * initModuleID sends these constants by ordinal, BEAUTY as 0 through Formual as 4, so only
         * appending new constants keeps existing numbers stable.
         */
        BEAUTY,
        /**
         * 机器人
         */
        ROBOT,
        SHARE_PS,
        BOY,
        Formual
    }

    /**
     * 二级id类型
     * */
    public enum MTIKModuleLevel2Type {
        /**
         * Also sent by ordinal, AUTO_BEAUTY as 0 through REMODEL as 4.
         */
        AUTO_BEAUTY,
        MAKEUP,
        HAIR,
        EYE,
        REMODEL
    }

    // 设置OpenAI地址
    public static void setOpenAIUrl(String url) {
        // The URL is passed through unchanged.
        nSetOpenAIUrl(url);
    }

    // 设置AIGC尺寸策略。
    public static void setAIGCSizeStrategy(MTIKAIGCSizeStrategyType type, int size) {
        // The type goes as its ordinal, for example AI_Bg_Repair as 3, together with the size; a
        // null type throws NullPointerException.
        nSetAIGCSizeStrategy(type.ordinal(), size);
    }



    // 设置AIGC输出质量Strategy。
    public static void setAIGCCompressStrategy(MTIKAIGCSizeStrategyType type, float qt) {
        // Same ordinal mapping as the size strategy, with the quality passed as a float.
        nSetAIGCCompressStrategy(type.ordinal(), qt);
    }

    /**
     * Synchronized on the class so two concurrent calls cannot interleave their native calls. Each
     * map entry is sent separately by ordinal, in HashMap iteration order, which is unspecified. A
     * null map or null key throws NullPointerException partway through, after earlier entries were
     * already sent.
     */
    public static synchronized void initModuleID(HashMap<MTIKModuleLevel1Type, String> levelOneKeyValues,
                                                 HashMap<MTIKModuleLevel2Type, String> levelTwoKeyValues) {
        HashMap<Integer, String> levelOneMap = new HashMap<>();
        for (Map.Entry<MTIKModuleLevel1Type, String> entry : levelOneKeyValues.entrySet()) {
            MTIKModuleLevel1Type t = entry.getKey();
            nInitModuleIDLevel1(t.ordinal(), entry.getValue());
        }


        HashMap<Integer, String> levelTwoMap = new HashMap<>();
        for (Map.Entry<MTIKModuleLevel2Type, String> entry : levelTwoKeyValues.entrySet()) {
            MTIKModuleLevel2Type t = entry.getKey();
            nInitModuleIDLevel2(t.ordinal(), entry.getValue());
        }
    }

    /**
     * 根据错误码获取对应用户使用文案
     * {@link #nGetErrorMsg(int)}
     */
    public static String getErrorMsg(int errorCode){
        // Message text comes from the native side per code, with no Java fallback.
        return MTIKNetManager.nGetErrorMsg(errorCode);
    }

    /**
     * 根据错误码获取对应提示文案
     * {@link #nGetErrorTips(int)}
     */
    public static String getErrorTips(int errorCode){
        return MTIKNetManager.nGetErrorTips(errorCode);
    }



    /**
     * 停止所有的请求
     */
    public static void cancelAllRequest(){
        // One native call that cancels requests in flight; it takes no arguments and gives no
        // result.
        MTIKNetManager.nCancelAllRequest();
    }


    /**
     * AIGC策略类型
     */
    public enum  MTIKAIGCSizeStrategyType{
        /**
         * Ordinals used by both strategy setters, AI_Hair_BANGS as 0 through AI_Common_Airbrush as
         * 5.
         */
        AI_Hair_BANGS,
        AI_Hair_Smooth,
        AI_Body_Reshape,
        AI_Bg_Repair,
        AI_Body_BeautySlim,
        AI_Common_Airbrush,
    }


    /**
     * 层级二级id
     * @see #initModuleID
     */
    private static void nInitModuleIDLevel2(int level2Type, String value) { }

    /**
     * 层级一级id
     * @see #initModuleID
     */
    private static void nInitModuleIDLevel1(int level1Type, String value) { }

    /**
     * 根据错误码获取对应用户使用文案
     */
    private static String nGetErrorMsg(int errorCode) { return null; }

    /**
     * 根据错误码获取对应提示文案
     */
    private static String nGetErrorTips(int errorCode) { return null; }


    private static void nCancelAllRequest() { }

    private static void nSetOpenAIUrl(String url) { }

    private static void nSetAIGCSizeStrategy(int type, int size) { }
    private static void nSetAIGCCompressStrategy(int type, float qt) { }


    private static void nInitModuleID(HashMap<Integer, String> levelOneMap, HashMap<Integer, String> levelTwoMap) { }
}
