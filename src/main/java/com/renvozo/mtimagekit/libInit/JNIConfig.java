// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.libInit;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.core.MteApplication;

import java.io.File;

/**
 * Keeps one shared object that holds the app Context and sends engine setup through it. instance()
 * creates it on the first call, setContext must come before ndkInit, and setMaterialDir prepares
 * the folder before handing on its path. Because the class extends NativeBaseClass, the first use
 * of this class runs that class's static library loading first.
 */
@Keep
public class JNIConfig extends NativeBaseClass {

    private static final String TAG = "jJNI";

    private Context mContext = null;

    private static JNIConfig mConfig = null;

    private JNIConfig() {

    }

    public static JNIConfig instance() {
        if (mConfig == null) {
            mConfig = new JNIConfig();
        }

        return mConfig;
    }

    /**
     * Clears the context before dropping the object. A later instance() call then builds a fresh
     * one with a null context, which needs setContext again.
     */
    public static void instanceDestroy() {
        mConfig.mContext = null;

        mConfig = null;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    private boolean nInit(Context ctx, AssetManager assetManager, String mDir) { return false; }

    private boolean nSetMaterialDir(String materialDir) { return false; }

    /**
     * When no context has been set, it logs and returns false without reaching nInit.
     */
    public boolean ndkInit(String mDir_) {
        boolean isInited = false;

        if (mContext == null) {
            Log.e(TAG, "ndkInit error: context is null");
        } else {
            AssetManager asset = mContext.getAssets();
            isInited = nInit(mContext, asset, mDir_);
        }
        return isInited;
    }

    /**
     * A missing directory is created with all its parents, and the mkdirs result is ignored. A
     * null dir throws instead of returning false.
     */
    public boolean setMaterialDir(String dir) {
        boolean ret = false;

        if (dir != null) {
            final File f = new File(dir);
            if (!f.exists()) {
                f.mkdirs();
            }
            ret = nSetMaterialDir(dir);
        } else {
            throw new RuntimeException("ndkInit error: dir is null");
        }

        return ret;
    }

    /**
     * Reads assets through the application object rather than mContext, so it works before
     * setContext.
     */
    @Keep
    public static AssetManager getAssetManager() {
        return MteApplication.getInstance().getContext().getAssets();
    }

    private static void nForLoadSo() { }

    /**
     * Calling any static method here first initializes this class and its superclass, so this call
     * is enough to make NativeBaseClass load its libraries.
     */
    public static void forLoadSo() {
        nForLoadSo();
    }
}
