// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;

public class LFResourceDownloaderPlugin extends LFBasePlugin {

    private static final String TAG = "resDownloadPlgJni";
    private IResourceDownloadPluginCallback callback = null;

    public LFResourceDownloaderPlugin(String projectFolder) {
        // The project folder reaches the engine only here at creation, and no method changes it
        // later.
        nativeHandler = nCreate(projectFolder);
    }

    @Keep
    private void cbStartDownloadAiModelsFromNative(ArrayList<String> aiModels) {
        // With no callback set, or after destroy has cleared it, the model list is dropped without
        // notice.
        if (callback != null) {
            callback.cbStartDownloadAiModels(aiModels);
        }
    }

    public static void putLocalMaterials(HashMap<Long, String> materialData,
            HashMap<Long, String> dictMd5s) {
        // This method is static, so the material path and MD5 maps go to the engine without any
        // instance handle and are not tied to one plugin.
        nPutLocalMaterials(materialData, dictMd5s);
    }

    @Override
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
        // Clearing the callback after releasing the handle stops any later native call from
        // reaching the listener.
        callback = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LFResourceDownloaderPlugin)) {
            return false;
        }

        LFResourceDownloaderPlugin other = (LFResourceDownloaderPlugin) obj;
        return nativeHandler == other.nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }
    }

    private long nCreate(String projectFolder) { return 0; }

    private void nDestroy(long handler) { }

    public void onAiModelDownloaded(String model, boolean r) {
        nOnAiModelDownloaded(nativeHandler, model, r);
    }

    private void nOnAiModelDownloaded(long handler, String model, boolean r) { }

    public void setCallback(IResourceDownloadPluginCallback callback) {
        this.callback = callback;
    }

    private static void nPutLocalMaterials(HashMap<Long, String> path, HashMap<Long, String> md5) { }
}
