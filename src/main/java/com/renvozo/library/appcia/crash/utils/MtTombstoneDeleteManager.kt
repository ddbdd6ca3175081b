/*
 * Deletes tombstone files through TombstoneManager and records, in SharedPreferences under
 * tomb_err, the paths whose deletion failed, so that isContains can report them. The history is
 * parsed from JSON once and cached in mTombstoneErrorBean, and each change writes the whole bean
 * back. While GlobalParams.application is null, every method does nothing or works on an empty
 * bean.
 */
package com.renvozo.library.appcia.crash.utils

import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils
import com.renvozo.library.appcia.crash.bean.MtTombstoneErrorBean
import com.renvozo.library.appcia.crash.core.GlobalParams

import java.io.File
import xcrash.TombstoneManager

object MtTombstoneDeleteManager {

    private var mTombstoneErrorBean: MtTombstoneErrorBean? = null

    /**
     * 删除tombstone文件
     * @param path String
     */
    fun deleteTombstone(path: String?, isAutoDeleteTombstone : Boolean = GlobalParams.isAutoDeleteTombstone ) {
        if (GlobalParams.application == null) return
        // A successful delete removes the path from the failure history and a failed one adds it;
        // in both cases the preferences entry keyed by the path itself is removed.
        if (!path.isNullOrEmpty() && isAutoDeleteTombstone && FileUtils.isFileExist(path)) {
            if(TombstoneManager.deleteTombstone(File(path))){
                deleteHistory(path = path)
            }else{
                recordErrorTombstone(path = path)
            }
            deleteLogIdCache(path)
        }
    }

    /**
     * 是否存在
     */
    fun isContains(path: String): Boolean {
        getTombstoneErrorHistory().list.run {
            return this.contains(path)
        }
    }

    /**
     * 获取
     */
    private fun getTombstoneErrorHistory(): MtTombstoneErrorBean {
        if (GlobalParams.application == null) return MtTombstoneErrorBean()
        // The history loads on first use; later calls reuse the cached bean, so changes to its
        // list stay visible across calls.
        if (mTombstoneErrorBean == null) {
            val history =
                SharedPreferencesUtils.getInstance(GlobalParams.application).get("tomb_err", "").toString()
            mTombstoneErrorBean = if (history.isEmpty()) {
                MtTombstoneErrorBean()
            } else {
                GsonHelper.toClass(history, MtTombstoneErrorBean::class.java)
            }
        }
        // If the stored JSON cannot be parsed, the cache stays null, each call returns a fresh
        // empty bean, and preferences are read again on the next call.
        return mTombstoneErrorBean ?: MtTombstoneErrorBean()
    }

    /**
     * 记录异常的tombstone
     * @param path String
     */
    private fun recordErrorTombstone(path: String) {
        if (GlobalParams.application == null) return
        getTombstoneErrorHistory().let {
            // The contains check stops the same path from being recorded twice.
            if (!it.list.contains(path)) {
                it.list.push(path)
                SharedPreferencesUtils.getInstance(GlobalParams.application).put(
                    "tomb_err",
                    GsonHelper.toString(it)
                )
            }
        }
    }

    /**
     * 删除历史记录
     * @param path String
     */
    private fun deleteHistory(path: String) {
        if (GlobalParams.application == null) return
        getTombstoneErrorHistory().let {
            if (it.list.contains(path)) {
                it.list.remove(path)
                SharedPreferencesUtils.getInstance(GlobalParams.application).put(
                    "tomb_err",
                    GsonHelper.toString(it)
                )
            }
        }
    }
    /**
     * 删除日志对应的log
     * @param logPath String
     */
    private fun deleteLogIdCache(logPath: String){
        if (GlobalParams.application == null) return;
        SharedPreferencesUtils.getInstance(GlobalParams.application).removeSync(logPath)
    }
}
