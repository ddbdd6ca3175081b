/*
 * Keeps one optional model-availability provider in a static field and answers isUsable through
 * it, treating every model as usable while no provider is set.
 */
package com.renvozo.mtimagekit;

import androidx.annotation.Keep;

//模型库管理器
@Keep
public class MTIKModelManager {
    private static final String TAG = "MTIKModelManager";


    /**
     * Null until setModelInterface is called; passing null later restores the default.
     */
    private static MTIKModelInterface mModelInterface = null;

    /**
     * 返回当前模型资源的状态
     * @param code 注册该模型对应的key
     * @return true 可用
     */
    public static boolean isUsable(String code) {
        // Defaults to true so that a missing provider never blocks a model, though each such call
        // logs an error.
        boolean result = true;
        if (mModelInterface != null) {
            result = mModelInterface.isUsable(code);
        } else {
            MTIKLog.e(TAG, "mModelInterface isNull");
        }
        return result;
    }

    /**
     * 设置模型接口
     */
    public static void setModelInterface(MTIKModelInterface interf) {
        mModelInterface = interf;
    }
}
