// Plain stand-in for the native formula engine, whose library is not available here: the native
// methods below render nothing: start hands the origin image back unchanged to the output plugins
// (code 1, done); the other methods answer 0, false, null or nothing.
package com.calroto.flow.formula;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.calroto.flow.layer.LFBaseLayer;
import com.calroto.flow.plugin.LFBasePlugin;
import com.calroto.flow.plugin.LFFormulaRenderPlugin;
import com.calroto.flow.plugin.LFOutputImagePlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Most public instance methods first check that cppAddress is nonzero, and otherwise log a warning
 * and return a fallback value instead of calling the n-method. Because destroy sets cppAddress to
 * 0, any call made after destroy takes that fallback path.
 */
public class LFFormulaShop {
    private static final String TAG = "formulaShopJNI";

    /**
     * nSetOrigin sets this and nStart reads it; nStart returns false while it is null, so
     * setOrigin(Bitmap) must be called before start.
     */
    private Bitmap standInOrigin;
    /**
     * Stays 0 until a start succeeds (set to 1) or cancel runs (set to 10000); nGetErrorCode
     * returns it as it stands.
     */
    private int standInErrorCode;

    /**
     * Returns 1, so the handle is nonzero right after construction and every zero-handle guard
     * passes.
     */
    private long nCreate(boolean generateDebugLog) { return 1; }

    private void nDestroy(long nativeHandler) { }

    /**
     * Ignores nativePlugins and walks weakPlugins instead, which start has just extended with the
     * same plugins.
     */
    private boolean nStart(long nativeHandler,
                                  String formulaJsonString,
                                  long[] nativePlugins) {
        if (standInOrigin == null) return false;
        for (WeakReference<LFBasePlugin> ref : weakPlugins) {
            LFBasePlugin plugin = ref.get();
            // A cleared reference yields null, and null is never an instanceof match, so cleared
            // entries are skipped along with plugins that are not LFOutputImagePlugin.
            if (!(plugin instanceof LFOutputImagePlugin)) continue;
            try { // the engine calls the plugin's private result method, as JNI would
                // The result method is private, so it is looked up by name and made accessible
                // before it is invoked.
                java.lang.reflect.Method m = LFOutputImagePlugin.class.getDeclaredMethod("onResultImageFromNative", Bitmap.class);
                m.setAccessible(true);
                // Each output plugin receives its own immutable ARGB_8888 copy, so no plugin
                // shares the stored origin Bitmap.
                m.invoke(plugin, standInOrigin.copy(Bitmap.Config.ARGB_8888, false));
            } catch (ReflectiveOperationException e) {
                // A reflective failure is rethrown unchecked, so start throws rather than
                // returning false.
                throw new IllegalStateException(e);
            }
        }
        // Records code 1 only after every reachable output plugin has received its image.
        standInErrorCode = 1;
        return true;
    }
    /**
     * Stores the same value that getErrorCode returns when there is no handle.
     */
    private void nCancel(long nativeHandler) { standInErrorCode = 10000; }
    private int nGetErrorCode(long nativeHandler) { return standInErrorCode; }

    private String nGetErrorMsg(long nativeHandler) { return ""; }

    /**
     * Keeps the caller's Bitmap reference itself; later changes to that Bitmap show up in the
     * copies nStart makes.
     */
    private void nSetOrigin(long nativeHandler, Bitmap originBitmap) { standInOrigin = originBitmap; }
    private void nSetOriginNB(long nativeHandler, long rawData) { }

    private void nSetAutoCleanup(long nativeHandler, boolean autoCleanup) { }
    private void nSetApplicationCtx(long nativeHandler, Context ctx) { }
    private long[] nGetLayerHandlers(long nativeHandler) { return null; }
    private void nRemoveLayers(long nativeHandler, long[] ids) { }
    private boolean nIsMagicHouse(long nativeHandler) { return false; }
    private void nSetIsMagicHouse(long nativeHandler, boolean isMagic) { }
    private long nGetNativeFaceResult(long nativeHandler) { return 0; }
    private int nGetFaceId(long nativeHandler) { return 0; }
    private void nSetFaceId(long nativeHandler, int faceId) { }

    private static String nBuildFormulaJson(long[] layerHandlers, int reserved) { return null; }

    /**
     * 0 means there is no engine object. The constructor sets it from nCreate and destroy clears
     * it.
     */
    private long cppAddress;

    /**
     * The references are weak, so the shop does not keep plugins alive. Each start call appends
     * entries without checking for duplicates, so a plugin passed to two starts is listed twice.
     */
    private final ArrayList<WeakReference<LFBasePlugin>> weakPlugins = new ArrayList<>();

    /**
     * Holds a single listener. Registering replaces the previous one, registering null clears it,
     * and destroy resets it to null.
     */
    private ITotalProgressCallback totalProgressCallback = null;

    public LFFormulaShop(boolean enableDebugLog) {
        cppAddress = nCreate(enableDebugLog);
    }

    public LFFormulaShop() {
        this(false);
    }

    public long getNativeHandler() {
        return cppAddress;
    }

    public void setOrigin(Bitmap origin) {
        if (cppAddress == 0) {
            Log.w(TAG,"setOrigin nativeHandler is 0");
            return;
        }
        nSetOrigin(cppAddress, origin);
    }

    public void setOrigin(long nativeBitmapHandler) {
        if (cppAddress == 0) {
            Log.w(TAG,"setOriginNB nativeHandler is 0");
            return;
        }
        nSetOriginNB(cppAddress, nativeBitmapHandler);
    }

    public boolean start(String formulaJsonString, LFBasePlugin[] plugins) {
        if (cppAddress == 0) {
            Log.w(TAG,"start nativeHandler is 0");
            return false;
        }
        // The handles keep the order of plugins. A null element throws NullPointerException before
        // nStart runs, and the entries added before that element stay in weakPlugins.
        long[] pluginsHandlers = new long[plugins.length];
        for (int i = 0; i < plugins.length; ++i) {
            pluginsHandlers[i] = plugins[i].getNativeHandler();
            weakPlugins.add(new WeakReference<>(plugins[i]));
        }
        // Returns false when nStart finds no origin set; returns true once the output plugins have
        // been fed.
        return nStart(cppAddress, formulaJsonString, pluginsHandlers);
    }

    public void cancel() {
        if (cppAddress == 0) {
            Log.w(TAG,"cancel nativeHandler is 0");
            return;
        }
        nCancel(cppAddress);
    }

    /**
     * callback from native code
     */
    private void onTotalProgressFromNative(float progress) {
        // Does nothing when no callback is registered; progress values are passed through
        // unchanged.
        if (totalProgressCallback != null) {
            totalProgressCallback.onTotalProgressCallback(progress);
        }
    }

    public void registerTotalProgressCallback(ITotalProgressCallback callbackToRegister) {
        totalProgressCallback = callbackToRegister;
    }

    public int getErrorCode() {
        if (cppAddress == 0) {
            Log.w(TAG,"getErrorCode nativeHandler is 0");
            // 10000 is the same code that nCancel stores.
            return 10000;
        }
        return nGetErrorCode(cppAddress);
    }

    public String getErrorMsg() {
        if (cppAddress == 0) {
            Log.w(TAG,"getErrorMsg nativeHandler is 0");
            return "";
        }
        return nGetErrorMsg(cppAddress);
    }

    public void setAutoCleanup(boolean autoCleanup) {
        if (cppAddress == 0) {
            Log.w(TAG,"setAutoCleanup nativeHandler is 0");
            return;
        }
        nSetAutoCleanup(cppAddress, autoCleanup);
    }

    public static String formulaJsonFromLayers(LFBaseLayer[] layers, int reserved) {
        // A null or empty input still calls nBuildFormulaJson, with a zero-length handle array.
        if (layers == null || layers.length == 0) {
            return nBuildFormulaJson(new long[0], reserved);
        }

        // null layers are skipped
        long[] layers_handler = new long[layers.length];
        // shift counts the non-null layers and is also the next write index. For example, [A,
        // null, B] fills [hA, hB, 0] and ends with shift = 2.
        int shift = 0;
        for (LFBaseLayer layer : layers) {
            if (layer != null) {
                layers_handler[shift++] = layer.getNativeHandler();
            }
        }

        // The array is trimmed only when some layer was null; in the example it is cut from length
        // 3 to length 2, keeping the order.
        if (shift != layers_handler.length) {
            long[] temp = new long[shift];
            System.arraycopy(layers_handler,0,temp,0,shift);
            layers_handler = temp;
        }

        return nBuildFormulaJson(layers_handler,reserved);
    }

    public static String formulaJsonFromLayers(LFBaseLayer[] layers) {
        // Uses 2 as the reserved argument.
        return formulaJsonFromLayers(layers, 2);
    }

    public void setApplicationContext(Context ctx) {
        nSetApplicationCtx(cppAddress, ctx);
    }

    public LFBaseLayer[] getLayers() {
        if (cppAddress == 0) {
            Log.w(TAG,"getLayers nativeHandler is 0");
            return new LFBaseLayer[0];
        }
        // A null result and a missing handle both produce an empty array, never null.
        long[] handlers = nGetLayerHandlers(cppAddress);
        if (handlers == null) {
            return new LFBaseLayer[0];
        }
        LFBaseLayer[] layers = new LFBaseLayer[handlers.length];
        for (int i = 0; i < handlers.length; ++i) {
            // Builds new LFBaseLayer wrappers on every call, so repeated calls return distinct
            // objects for the same handles.
            layers[i] = new LFBaseLayer(handlers[i]);
        }
        return layers;
    }

    public void removeLayers(long[] layersIds) {
        if (cppAddress == 0) {
            Log.w(TAG,"removeLayers nativeHandler is 0");
            return;
        }
        nRemoveLayers(cppAddress, layersIds);
    }

    public boolean isMagicHouse() {
        if (cppAddress == 0) {
            Log.w(TAG,"isMagic nativeHandler is 0");
            return false;
        }
        return nIsMagicHouse(cppAddress);
    }

    public void setIsMagicHouse(boolean isMagic) {
        if (cppAddress == 0) {
            Log.w(TAG,"setIsMagic nativeHandler is 0");
            return;
        }
        nSetIsMagicHouse(cppAddress, isMagic);
    }

    public long getNativeFaceResult() {
        if (cppAddress == 0) {
            Log.w(TAG,"getNativeFaceResult nativeHandler is 0");
            return 0;
        }
        return nGetNativeFaceResult(cppAddress);
    }

    public int getFaceId() {
        if (cppAddress == 0) {
            Log.w(TAG,"getFaceId nativeHandler is 0");
            // Returns -1 here, while nGetFaceId's own default is 0.
            return -1;
        }
        return nGetFaceId(cppAddress);
    }

    public void setFaceId(int faceId) {
        if (cppAddress == 0) {
            Log.w(TAG,"setFaceId nativeHandler is 0");
            return;
        }
        nSetFaceId(cppAddress, faceId);
    }

    /**
     * The zero check releases the engine object at most once; a repeated call skips nDestroy but
     * still clears the callback and the list.
     */
    private void destroy(boolean finalizing, LFFormulaRenderPlugin[] pluginstoDelete) {
        if (cppAddress != 0) {
            nDestroy(cppAddress);
            cppAddress = 0;
        }
        totalProgressCallback = null;
        if (!finalizing) {
            if (pluginstoDelete != null) {
                // Plugins listed in pluginstoDelete are removed from weakPlugins by matching
                // native handle, not identity, so the loop below never calls destroy on them.
                for (LFFormulaRenderPlugin loopPlugin : pluginstoDelete) {
                    weakPlugins.removeIf(weakPlugin -> {
                        LFBasePlugin targetPlugin = weakPlugin.get();
                        return targetPlugin != null && targetPlugin.getNativeHandler() == loopPlugin.getNativeHandler();
                    });
                }
            }
            // Calls destroy on every remaining plugin that is still reachable, including
            // duplicates left by repeated start calls.
            for (WeakReference<LFBasePlugin> weakPlugin : weakPlugins) {
                LFBasePlugin targetPlugin = weakPlugin.get();
                if (targetPlugin != null) {
                    Log.d(TAG, "destroying " + targetPlugin.getClass().getSimpleName() + ": " + targetPlugin.getNativeHandler());
                    targetPlugin.destroy();
                }
            }
        }
        // Clearing the list means a later destroy call finds no plugins to destroy again.
        weakPlugins.clear();
    }

    /**
     * With null, every reachable plugin recorded by start is destroyed.
     */
    public void destroy(LFFormulaRenderPlugin[] pluginsToDelete) {
        destroy(false, pluginsToDelete);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Runs with finalizing true, so the engine handle is released and the callback is cleared,
        // but no plugin's destroy is called.
        destroy(true,null);
    }
}
