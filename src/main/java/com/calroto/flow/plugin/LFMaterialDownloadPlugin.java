// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

import android.util.Log;

import com.calroto.flow.datas.LFAiModelInfo;
import com.calroto.flow.datas.LFFileInfo;
import com.calroto.flow.datas.LFFontInfo;
import com.calroto.flow.datas.LFMaterial;
import com.calroto.flow.layer.LFBaseLayer;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * Java side of a material download plugin built on a native handle held in the inherited
 * nativeHandler field. The private cb methods take raw handles, wrap them in Java objects and pass
 * them to the registered callback. The public on methods go the other way and hand the handles of
 * client objects to the native methods. Each nested class wraps one native handle in the same
 * pattern: 0 means no object, accessors check for 0 first, and equality follows the handle.
 */
public class LFMaterialDownloadPlugin extends LFBasePlugin {
    private final static String TAG = "downloadPlgJni";
    /**
     * Null until setCallback is called; while it is null each cb method returns 0 or false without
     * touching its arguments.
     */
    private IMaterialDownloadPluginCallback callback = null;

    /**
     * Wraps each layer handle in an LFBaseLayer, all with the same retain flag, asks the callback
     * for the infos and returns that object's native handle, or 0 when no callback is set. The
     * callback must not return null, since its nativeHandler field is read directly.
     */
    private long cbGetAllInfos(long[] layers, boolean retain) {
        if (callback == null) return 0;
        // Keeps order and length: handles {a, b} become ls[0] wrapping a and ls[1] wrapping b.
        LFBaseLayer[] ls = new LFBaseLayer[layers.length];
        for (int i = 0; i < layers.length; ++i) {
            ls[i] = new LFBaseLayer(layers[i], retain);
        }
        return callback.cbGetAllInfos(ls).nativeHandler;
    }

    /**
     * The DownloadInfos built here only adopts nativeDI through the long constructor, so no new
     * native object is created; without a callback the answer is false.
     */
    private boolean cbStartAllDownloads(long nativeDI) {
        if (callback == null) return false;
        return callback.cbStartAllDownloads(new DownloadInfos(nativeDI));
    }

    /**
     * Same layer wrapping as cbGetAllInfos, plus nativeDI adopted as a DownloadInfos; the
     * callback's long result is returned unchanged.
     */
    private long cbStartPrepareDownloadInfos(long[] layer, boolean retain, long nativeDI) {
        if (callback == null) return 0;
        LFBaseLayer[] ls = new LFBaseLayer[layer.length];
        for (int i = 0; i < layer.length; ++i) {
            ls[i] = new LFBaseLayer(layer[i], retain);
        }
        return callback.cbStartPrepareDownloadInfos(ls, new DownloadInfos(nativeDI));
    }

    /**
     * setState sends ordinal() and getState indexes values(), so ON_GOING travels as 0, SUCCEEDED
     * as 1 and FAILED as 2.
     */
    public enum DownloadStates {
        ON_GOING,
        SUCCEEDED,
        FAILED,
    }

    /**
     * Wraps one native progress record holding a float progress and a state. The no-argument
     * constructor asks nCreate for a new handle, while the long constructor adopts an existing
     * one; either way destroy or finalize passes any nonzero handle to nDestroy.
     */
    public static class DownloadProgress {
        /**
         * 0 means no native object; every accessor then logs a warning and returns a default
         * instead of calling native code.
         */
        private long nativeHandler = 0;
        private long nCreate() { return 0; }
        private void nDestroy(long nativeHandler) { }
        public DownloadProgress() {
            nativeHandler = nCreate();
        }

        private float nGetProgress(long nativeHandler) { return 0; }
        private void nSetProgress(long nativeHandler, float progress) { }
        private int nGetState(long nativeHandler) { return 0; }
        private void nSetState(long nativeHandler, int state) { }
        public DownloadProgress(long nH) {
            nativeHandler = nH;
        }

        /**
         * Can be called more than once: zeroing the handle after nDestroy keeps finalize from
         * releasing it again and turns later accessors into logged no-ops.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Getter
         */
        public float getProgress() {
            if (nativeHandler == 0) {
                Log.w("DownloadProgress", "getProgress nativeHandler is 0");
                return 0;
            }
            return nGetProgress(nativeHandler);
        }
        public DownloadStates getState() {
            if (nativeHandler == 0) {
                Log.w("DownloadProgress", "getState nativeHandler is 0");
                // With no handle the state reads as FAILED rather than ON_GOING, so a released
                // object never looks like it is still running.
                return DownloadStates.FAILED;
            }
            // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException; for example 1 gives
            // SUCCEEDED.
            return DownloadStates.values()[nGetState(nativeHandler)]; // 枚举类型和native层的定义顺序强制相互依赖
        }

        /**
         * Setter
         */
        public void setProgress(float value) {
            if (nativeHandler == 0) {
                Log.w("DownloadProgress", "setProgress nativeHandler is 0");
                return;
            }
            nSetProgress(nativeHandler, value);
        }
        public void setState(DownloadStates state) {
            if (nativeHandler == 0) {
                Log.w("DownloadProgress", "setState nativeHandler is 0");
                return;
            }
            // FAILED is sent as 2, matching how getState reads it back.
            nSetState(nativeHandler, state.ordinal());
        }

        /**
         * Two wrappers around the same handle are equal even if built separately, and all wrappers
         * whose handle is 0 are equal to each other.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DownloadProgress)) {
                return false;
            }
            DownloadProgress another = (DownloadProgress) obj;
            return nativeHandler == another.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit handle into 32 bits by xoring its halves: 0x0000000100000002 gives
            // 1 ^ 2 = 3. Equal handles give equal hashes, consistent with equals.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Does not zero the handle, but destroy already has, so an object released by destroy is
         * not passed to nDestroy again here.
         */
        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0) nDestroy(nativeHandler);
        }
    }

    /**
     * Wraps one native set of lists holding materials, file infos, AI model infos and font infos,
     * chosen by the TYPE codes. Getters read the handles from native code and build new Java
     * wrappers on each call; setters send the handles of the given wrappers to native code and
     * keep the Java array.
     */
    public static class DownloadInfos {
        private long nativeHandler = 0;
        private long nCreate() { return 0; }
        private void nDestroy(long nativeHandler) { }
        public DownloadInfos() {
            nativeHandler = nCreate();
        }
        private long[] nGetAllXX(long nativeHandler, int type) { return null; }
        private void nSetAllXX(long nativeHandler, int type, long[] nativeXX) { }
        public DownloadInfos(long nH) {
            nativeHandler = nH;
        }

        /**
         * Hold the arrays last passed to the setters so those wrappers stay reachable as long as
         * this object is; the getters never read them.
         */
        private LFMaterial[] lfMaterials = null;
        private LFFontInfo[] lfFontInfos = null;
        private LFFileInfo[] lfFileInfos = null;
        private LFAiModelInfo[] lfAiModelInfos = null;

        /**
         * The int passed to nGetAllXX and nSetAllXX to pick which list is read or replaced.
         */
        private static final int TYPE_MATERIAL = 1;
        private static final int TYPE_FILE_INFO = 2;
        private static final int TYPE_AI_MODEL_INFO = 3;
        private static final int TYPE_FONT_INFO = 4;

        public long getNativeInstance() {
            return nativeHandler;
        }

        /**
         * Reads the handles for one type, creates an array whose runtime component type is clazz,
         * and fills it by calling clazz's public constructor taking a long once per handle, in
         * order: handles {h1, h2} with LFFontInfo give {new LFFontInfo(h1), new LFFontInfo(h2)}.
         * Any exception, including a null handle array or a class without such a constructor, is
         * printed and turned into a null result, so null means failure while an empty array means
         * no entries.
         */
        private <T> T[] getAllXXs(Class<T> clazz, int type) {
            try {
                long[] nativeAny = nGetAllXX(nativeHandler, type);
                int length = nativeAny.length;
                // Array.newInstance is needed because a generic array cannot be created with new;
                // it yields a real LFMaterial[] or similar, so the unchecked cast holds at run
                // time.
                T[] anyArray = (T[]) Array.newInstance(clazz, length);
                Constructor<T> constructor = clazz.getConstructor(long.class);
                for (int i = 0; i < length; i++) {
                    anyArray[i] = constructor.newInstance(nativeAny[i]);
                }
                return anyArray;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Releases the native object first, then drops the Java arrays kept by the setters.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }

            if (lfMaterials != null) {
                lfMaterials = null;
            }
            if (lfFontInfos != null) {
                lfFontInfos = null;
            }
            if (lfFileInfos != null) {
                lfFileInfos = null;
            }
            if (lfAiModelInfos != null) {
                lfAiModelInfos = null;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DownloadInfos)) {
                return false;
            }
            DownloadInfos another = (DownloadInfos) obj;
            return nativeHandler == another.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Same release rule as DownloadProgress.finalize: a handle already zeroed by destroy is
         * skipped.
         */
        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0) nDestroy(nativeHandler);
        }

        /**
         * Getter
         */
        public LFAiModelInfo[] getAllAiModelInfos() {
            if (nativeHandler == 0) {
                Log.w("DownloadInfo", "getAllAiModelInfos nativeHandler is 0");
                return null;
            }
            // Each call builds fresh wrappers from native handles; lfAiModelInfos is not returned.
            return getAllXXs(LFAiModelInfo.class, TYPE_AI_MODEL_INFO);
        }
        public LFFileInfo[] getAllFileInfos() {
            if (nativeHandler == 0) {
                Log.w("DownloadInfo", "getAllFileInfos nativeHandler is 0");
                return null;
            }
            return getAllXXs(LFFileInfo.class, TYPE_FILE_INFO);
        }
        public LFFontInfo[] getAllFontInfos() {
            if (nativeHandler == 0) {
                Log.w("DownloadInfo", "getAllFontInfos nativeHandler is 0");
                return null;
            }
            return getAllXXs(LFFontInfo.class, TYPE_FONT_INFO);
        }
        public LFMaterial[] getAllMaterials() {
            if (nativeHandler == 0) {
                Log.w("DownloadInfo", "getAllMaterials nativeHandler is 0");
                return null;
            }
            return getAllXXs(LFMaterial.class, TYPE_MATERIAL);
        }

        /**
         * Setter
         */
        public void setAllAiModelInfos(LFAiModelInfo[] aiModelInfos) {
            if (nativeHandler == 0) {
                Log.w("DownloadInfo", "setAllAiModelInfos nativeHandler is 0");
                return;
            }
            // A null array or element throws NullPointerException here, before nSetAllXX runs, so
            // neither the native list nor the stored array changes.
            int length = aiModelInfos.length;
            long [] nativeAny = new long[length];
            for (int i = 0; i< length; i++) {
                nativeAny[i] = aiModelInfos[i].getNativeHandler();
            }
            nSetAllXX(nativeHandler, TYPE_AI_MODEL_INFO, nativeAny);
            // Stored only after the native call has received the handles.
            lfAiModelInfos = aiModelInfos;
        }
        public void setAllFileInfos(LFFileInfo[] fileInfos) {
            if (nativeHandler == 0) {
                Log.w("DownloadInfo", "setAllFileInfos nativeHandler is 0");
                return;
            }
            // Same order as setAllAiModelInfos: handles collected, native list replaced, then the
            // array kept.
            int length = fileInfos.length;
            long [] nativeAny = new long[length];
            for (int i = 0; i< length; i++) {
                nativeAny[i] = fileInfos[i].getNativeHandler();
            }
            nSetAllXX(nativeHandler, TYPE_FILE_INFO, nativeAny);
            lfFileInfos = fileInfos;
        }
        public void setAllFontInfos(LFFontInfo[] fontInfos) {
            if (nativeHandler == 0) {
                Log.w("DownloadInfo", "setAllFontInfos nativeHandler is 0");
                return;
            }
            int length = fontInfos.length;
            long [] nativeAny = new long[length];
            for (int i = 0; i< length; i++) {
                nativeAny[i] = fontInfos[i].getNativeHandler();
            }
            nSetAllXX(nativeHandler, TYPE_FONT_INFO, nativeAny);
            lfFontInfos = fontInfos;
        }
        public void setAllMaterials(LFMaterial[] materials) {
            if (nativeHandler == 0) {
                Log.w("DownloadInfo", "setAllMaterials nativeHandler is 0");
                return;
            }
            int length = materials.length;
            long [] nativeAny = new long[length];
            for (int i = 0; i< length; i++) {
                nativeAny[i] = materials[i].getNativeHandler();
            }
            nSetAllXX(nativeHandler, TYPE_MATERIAL, nativeAny);
            lfMaterials = materials;
        }
    }

    /**
     * Holds the result of preparing downloads: infos still to download, infos already present
     * locally, ids of materials off shelf and ids of layers to disable. The two DownloadInfos
     * getters wrap whatever handle native code returns in a new object on each call; the id arrays
     * pass through unchanged.
     */
    public static class PreparedDownloadInfos {
        private long nativeHandler = 0;
        private long nCreate() { return 0; }
        private void nDestroy(long nativeHandler) { }
        public PreparedDownloadInfos() {
            nativeHandler = nCreate();
        }

        private long nGetToDownloadInfos(long nativeHandler) { return 0; }
        private void nSetToDownloadInfos(long nativeHandler, long nativeDownloadInfos) { }
        private long nGetLocalExistInfos(long nativeHandler) { return 0; }
        private void nSetLocalExistInfos(long nativeHandler, long nativeDownloadInfos) { }
        private long[] nGetOffShelfMaterialIds(long nativeHandler) { return null; }
        private void nSetOffShelfMaterialIds(long nativeHandler, long[] ids) { }

        private long[] nGetToDisableLayerIds(long nativeHandler) { return null; }

        private void nSetToDisableLayerIds(long nativeHandler, long[] ids) { }

        public PreparedDownloadInfos(long nH) {
            nativeHandler = nH;
        }

        /**
         * Keep the DownloadInfos given to the setters reachable; the getters build new wrappers
         * and do not return these fields.
         */
        private DownloadInfos localExistInfos = null;
        private DownloadInfos toDownloadInfos = null;

        /**
         * Only the references to the two kept DownloadInfos are cleared; destroy is not called on
         * them.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }

            if (localExistInfos != null) {
                // DownloadInfos会主动在finalize()函数中自动释放
                localExistInfos = null;
            }
            if (toDownloadInfos != null) {
                toDownloadInfos = null;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PreparedDownloadInfos)) {
                return false;
            }
            PreparedDownloadInfos another = (PreparedDownloadInfos) obj;
            return nativeHandler == another.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0) nDestroy(nativeHandler);
        }

        /**
         * Getter
         */
        public DownloadInfos getLocalExistInfos() {
            if (nativeHandler == 0) {
                Log.w("PreparedInfo", "getLocalExistInfos nativeHandler is 0");
                return null;
            }
            // The new wrapper adopts the handle, which may be 0; its destroy or finalize passes a
            // nonzero handle to nDestroy.
            return new DownloadInfos(nGetLocalExistInfos(nativeHandler));
        }
        public long[] getOffShelfMaterialIds() {
            if (nativeHandler == 0) {
                Log.w("PreparedInfo", "getOffShelfMaterialIds nativeHandler is 0");
                return null;
            }
            // Returned as native code gives it, which can be null.
            return nGetOffShelfMaterialIds(nativeHandler);
        }
        public long[] getToDisableLayerIds() {
            if (nativeHandler == 0) {
                Log.w("PreparedInfo", "getToDisableLayerIds nativeHandler is 0");
                return null;
            }
            return nGetToDisableLayerIds(nativeHandler);
        }

        public DownloadInfos getToDownloadInfos() {
            if (nativeHandler == 0) {
                Log.w("PreparedInfo", "getToDownloadInfos nativeHandler is 0");
                return null;
            }
            return new DownloadInfos(nGetToDownloadInfos(nativeHandler));
        }

        /**
         * Setter
         */
        public void setLocalExistInfos(DownloadInfos localExistInfos) {
            if (nativeHandler == 0) {
                Log.w("PreparedInfo", "setLocalExistInfos nativeHandler is 0");
                return;
            }
            // localExistInfos must not be null; only its handle crosses to native code, and the
            // Java object is kept in the field.
            nSetLocalExistInfos(nativeHandler, localExistInfos.nativeHandler);
            this.localExistInfos = localExistInfos;
        }
        public void setOffShelfMaterialIds(long[] offShelfMaterialIds) {
            if (nativeHandler == 0) {
                Log.w("PreparedInfo", "setOffShelfMaterialIds nativeHandler is 0");
                return;
            }
            // Handed over as is, with no copy on the Java side and no null check.
            nSetOffShelfMaterialIds(nativeHandler, offShelfMaterialIds);
        }

        public void setToDisableLayerIds(long[] ids) {
            if (nativeHandler == 0) {
                Log.w("PreparedInfo", "setToDisableLayerIds nativeHandler is 0");
                return;
            }
            nSetToDisableLayerIds(nativeHandler, ids);
        }

        public void setToDownloadInfos(DownloadInfos toDownloadInfos) {
            if (nativeHandler == 0) {
                Log.w("PreparedInfo", "setToDownloadInfos nativeHandler is 0");
                return;
            }
            // Same as setLocalExistInfos, for the infos still to download.
            nSetToDownloadInfos(nativeHandler, toDownloadInfos.nativeHandler);
            this.toDownloadInfos = toDownloadInfos;
        }
    }

    private long nCreate() { return 0; }
    private void nDestroy(long nativeHandler) { }
    private void nOnFontDownloadProgress(long nativeHandler,
                                                long nativeFI, long nativeDP) { }
    private void nOnFileDownloadProgress(long nativeHandler,
                                                long nativeFI, long nativeDP) { }
    private void nOnAiModelDownloadProgress(long nativeHandler,
                                                long nativeAI, long nativeDP) { }
    private void nOnMaterialDownloadProgress(long nativeHandler,
                                                    long nativeM, long nativeDP) { }
    private void nOnPreparedDownloadInfos(long nativeHandler,
                                                 long nativeDI, long nativePI) { }
    /**
     * nativeHandler is the field inherited from LFBasePlugin; if nCreate yields 0, every on method
     * only logs.
     */
    public LFMaterialDownloadPlugin() {
        nativeHandler = nCreate();
    }
    /**
     * Releases the native plugin once; the callback is left set.
     */
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }
    /**
     * Equality by handle, as in the nested wrappers.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LFMaterialDownloadPlugin)) {
            return false;
        }
        LFMaterialDownloadPlugin another = (LFMaterialDownloadPlugin) obj;
        return nativeHandler == another.nativeHandler;
    }
    /**
     * Skips nDestroy when destroy has already zeroed the handle.
     */
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeHandler != 0) nDestroy(nativeHandler);
    }

    /**
     * @func setCallback
     * @param cb 下载列表管理(下载状态代理)对象
     * @brief 客户端管理下载任务接口，用于客户端调用以下载实际素材
     */
    public void setCallback(IMaterialDownloadPluginCallback cb) {
        // Replaces any previous callback; passing null makes every cb method return 0 or false.
        callback = cb;
    }
    /**
     * @func onFontDownloadProgress
     * @param fi 待下载字体信息
     * @param dp 客户端字体下载完成后需将下载任务状态及下载进度，通过该回调通知保存到SDK提供的DownloadProgress中。
     * @brief 客户端字体下载任务状态数据填充接口
     */
    public void onFontDownloadProgress(LFFontInfo fi, DownloadProgress dp) {
        if (nativeHandler == 0) {
            Log.w(TAG, "onFontDownloadProgress nativeHandler = 0");
            return;
        }
        // fi and dp must be non-null; dp is passed by its raw handle even when that is 0, since
        // only the plugin's own handle is checked.
        nOnFontDownloadProgress(nativeHandler, fi.getNativeHandler(), dp.nativeHandler);
    }
    /**
     * @func onFileDownloadProgress
     * @param fi 待下载文件信息
     * @param dp 客户端文件下载完成后需将下载任务状态及下载进度，通过该回调通知保存到SDK提供的DownloadProgress中。
     * @brief 客户端文件下载任务状态数据填充接口
     */
    public void onFileDownloadProgress(LFFileInfo fi, DownloadProgress dp) {
        if (nativeHandler == 0) {
            Log.w(TAG, "onFileDownloadProgress nativeHandler = 0");
            return;
        }

        // Same checks and hand-off as onFontDownloadProgress, for a file entry.
        nOnFileDownloadProgress(nativeHandler, fi.getNativeHandler(), dp.nativeHandler);
    }

    /**
     * @func onAiModelDownloadProgress
     * @param mi 待下载AI模型信息
     * @param dp 客户端Ai模型下载完成后需将下载任务状态及下载进度，通过该回调通知保存到SDK提供的DownloadProgress中。
     * @brief 客户端AI模型下载任务状态数据填充接口
     */
    public void onAiModelDownloadProgress(LFAiModelInfo mi, DownloadProgress dp) {
        if (nativeHandler == 0) {
            Log.w(TAG, "onAiModelDownloadProgress nativeHandler = 0");
            return;
        }
        nOnAiModelDownloadProgress(nativeHandler, mi.getNativeHandler(), dp.nativeHandler);
    }

    /**
     * @func onMaterialDownloadProgress
     * @param mi 待下载物料信息
     * @param dp 客户端物料下载完成后需将下载任务状态及下载进度，通过该回调通知保存到SDK提供的DownloadProgress中。
     * @brief 客户端物料下载任务状态数据填充接口
     */
    public void onMaterialDownloadProgress(LFMaterial mi, DownloadProgress dp) {
        if (nativeHandler == 0) {
            Log.w(TAG, "onMaterialDownloadProgress nativeHandler = 0");
            return;
        }
        nOnMaterialDownloadProgress(nativeHandler, mi.getNativeHandler(), dp.nativeHandler);
    }

    /**
     * @func onPreparedDownloadInfos
     * @param handleID 异步下载事务句柄
     * @param pi IMaterialDownloadPluginCallback::cbStartPrepareDownloadInfos()函数中
     * 客户端需将PreparedDownloadInfos状态更新到此参数。
     * 最终需将此对象作为参数调用本函数
     * @brief 客户端异步下载事务接口，用于通知异步下载任务完成状态
     */
    public void onPreparedDownloadInfos(long handleID, PreparedDownloadInfos pi) {
        if (nativeHandler == 0) {
            Log.w(TAG, "onPreparedDownloadInfos nativeHandler = 0");
            return;
        }
        // handleID goes to native code unchanged, in the position the native method names
        // nativeDI, followed by pi's handle.
        nOnPreparedDownloadInfos(nativeHandler, handleID, pi.nativeHandler);
    }
}
