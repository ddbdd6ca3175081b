// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

import android.graphics.Bitmap;

import com.calroto.flow.datas.LFFilterData;
import com.calroto.flow.datas.LFLiveStickerData;

import java.util.Map;

/**
 * Drives a formula-render engine object through the inherited nativeHandler, which the constructor
 * fills from nCreate. Each public method passes that handle first to a private n-prefixed method,
 * followed by its own arguments. The notify methods pass a long together with a bitmap, a file
 * path or another wrapper's handle. The set...Callback methods hand implementations of the nested
 * interfaces to the engine methods. destroy zeroes the handle, so any call made after it passes 0.
 */
public class LFFormulaRenderPlugin extends LFBasePlugin {

    public LFFormulaRenderPlugin() {
        // nCreate returns 0, so a new plugin starts without an engine object and destroy then
        // skips nDestroy.
        nativeHandler = nCreate();
    }

    @Override
    public void destroy() {
        // The zero check keeps a repeated destroy, or one on a plugin whose creation gave 0, away
        // from nDestroy.
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            // Resetting to 0 stops finalize from releasing the same engine object a second time.
            nativeHandler = 0;
        }
    }

    public void enableDump(boolean enable) {
        nEnableDump(nativeHandler, enable);
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LFFormulaRenderPlugin)) {
            return false;
        }

        LFBasePlugin rhs = (LFFormulaRenderPlugin) obj;

        // Equality is by handle alone, so two freshly built plugins, which both hold 0, compare
        // equal.
        return nativeHandler == rhs.nativeHandler;

    }

    @Override
    public void finalize() throws Throwable {

        super.finalize();

        // This runs only when destroy was never called, because destroy leaves the handle at 0.
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }

    }

    public String getFreeToken() {
        // nGetFreeToken returns null, so callers must cope with a null token even after
        // setFreeToken.
        return nGetFreeToken(nativeHandler);
    }

    public boolean isShouldSetSrcImage() {
        // Always false: nIsShouldSetSrcImage ignores what setShouldSetSrcImage passed, since no
        // Java field stores it.
        return nIsShouldSetSrcImage(nativeHandler);
    }

    public void notifyAutoBrushResourceData(long n, LFAutoMagicPenResourceData d) {
        // d must not be null, because its handle is read first, and only that handle reaches the
        // engine method, not the object.
        nNotifyAutoBrushResourceData(nativeHandler, n, d.getNativeHandler());
    }

    public void notifyBlurResourceData(long n, LFBlurResourceData d) {
        // As with the auto-brush data, d must be non-null and only its handle is passed on.
        nNotifyBlurResourceData(nativeHandler, n, d.getNativeHandler());
    }

    public void notifyCloudFilterResult(long n, Bitmap b) {
        nNotifyCloudFilterResult(nativeHandler, n, b);
    }

    /**
     * This overload shares its name with the Bitmap one, but it goes to
     * nNotifyCloudFilterResultPath rather than nNotifyCloudFilterResult.
     */
    public void notifyCloudFilterResult(long n, String s) {
        nNotifyCloudFilterResultPath(nativeHandler, n, s);
    }

    public void notifyCreativeAigcResult(long n, LFCreativeAigcResult r) {
        // r must be non-null, and its handle is passed in place of the object.
        nNotifyCreativeAigcResult(nativeHandler, n, r.getNativeHandler());
    }

    public void setABExperimentCallback(IABExperimentCallback cb) {
        // None of the set...Callback methods stores its callback in a Java field. The callback
        // outlives the call only if the n-prefixed method keeps it, and in this class those bodies
        // are empty.
        nSetABExperimentCallback(nativeHandler, cb);
    }

    public void setAutoBeautyCloudFilterCallback(IAutoBeautyCloudFilterCallback cb) {
        nSetAutoBeautyCloudFilterCallback(nativeHandler, cb);
    }

    public void setAutoBrushCallback(IAutoBrushCallback cb) {
        nSetAutoBrushCallback(nativeHandler, cb);
    }

    public void setAutotest(boolean b) {
        nSetAutotest(nativeHandler, b);
    }

    public void setBgCallback(IBgCallback cb) {
        nSetBgCallback(nativeHandler, cb);
    }

    public void setBlurCallback(IBlurCallback cb) {
        nSetBlurCallback(nativeHandler, cb);
    }

    public void setCompareCallback(ICompareCallback cb) {
        nSetCompareCallback(nativeHandler, cb);
    }

    public void setCreativeCallback(ICreativeCallback cb) {
        nSetCreativeCallback(nativeHandler, cb);
    }

    public void setEnhanceCallback(IEnhanceCallback cb) {
        nSetEnhanceCallback(nativeHandler, cb);
    }

    public void setFaceRemoldCallBack(IFaceRemoldCallBack cb) {
        // The public method is spelled CallBack and the engine method Callback. Both carry the
        // same IFaceRemoldCallBack.
        nSetFaceRemoldCallback(nativeHandler, cb);
    }

    public void setFilterCallback(IFilterCallback cb) {
        nSetFilterCallback(nativeHandler, cb);
    }

    public void setFreeToken(String s) {
        nSetFreeToken(nativeHandler, s);
    }

    public void setGeneralCallback(IGeneralCallback cb) {
        nSetGeneralCallback(nativeHandler, cb);
    }

    public void setIgnoreFaceDetectionCallback(IIgnoreFaceDetectionCallback cb) {
        nSetIgnoreFaceDetectionCallback(nativeHandler, cb);
    }

    public void setImageMaxLength(int length) {
        // The Java side checks no range, so zero or negative lengths reach the engine method
        // unchanged.
        nSetImageMaxLength(nativeHandler, length);
    }

    public void setMakeupCallback(IMakeupCallBack cb) {
        nSetMakeupCallback(nativeHandler, cb);
    }

    public void setNetHeaderCallback(INetHeaderCallback cb) {
        nSetNetHeaderCallback(nativeHandler, cb);
    }

    public void setProcessLayerCallback(IProcessLayerCallback cb) {
        nSetProcessLayerCallback(nativeHandler, cb);
    }

    public void setRenderCallbacks(IRenderCallbacks cb) {
        nSetRenderCallbacks(nativeHandler, cb);
    }

    public void setShouldSetSrcImage(boolean b) {
        nSetShouldSetSrcImage(nativeHandler, b);
    }

    public void setSpecialEffectCallback(ISpecialEffectCallback cb) {
        nSetSpecialEffectCallback(nativeHandler, cb);
    }

    public void setTextStickerCallback(ITextStickerCallback cb) {
        nSetTextStickerCallback(nativeHandler, cb);
    }

    public void setUseBodyInOneExpForBodyHeight(boolean b) {
        // The flag is not echoed back: shouldUseBodyInOneExpForBodyHeight reads from
        // nShouldUseBodyInOneExpForBodyHeight, which returns false.
        nSetUseBodyInOneExpForBodyHeight(nativeHandler, b);
    }

    public boolean shouldUseBodyInOneExpForBodyHeight() {
        return nShouldUseBodyInOneExpForBodyHeight(nativeHandler);
    }

    private long nCreate() { return 0; }

    private void nDestroy(long native_handler) { }

    private void nEnableDump(long h, boolean b) { }

    private String nGetFreeToken(long native_handler) { return null; }

    private boolean nIsShouldSetSrcImage(long native_handler) { return false; }

    /**
     * Inside this method the parameter named nativeHandler shadows the inherited field and holds
     * the resource data's handle. The plugin's own handle arrives as h.
     */
    private void nNotifyAutoBrushResourceData(long h, long n, long nativeHandler) { }

    private void nNotifyBlurResourceData(long h, long n, long nativeHandler) { }

    private void nNotifyCloudFilterResult(long h, long n, Bitmap b) { }

    private void nNotifyCloudFilterResultPath(long h, long n, String s) { }

    /**
     * As above, the third parameter is the result wrapper's handle and not the plugin's, despite
     * its name.
     */
    private void nNotifyCreativeAigcResult(long h, long n, long nativeHandler) { }

    private void nSetABExperimentCallback(long h, IABExperimentCallback c) { }

    private void nSetAutoBeautyCloudFilterCallback(long h, IAutoBeautyCloudFilterCallback c) { }

    private void nSetAutoBrushCallback(long h, IAutoBrushCallback c) { }

    private void nSetAutotest(long h, boolean b) { }

    private void nSetBgCallback(long h, IBgCallback c) { }

    private void nSetBlurCallback(long h, IBlurCallback c) { }

    private void nSetCompareCallback(long h, ICompareCallback c) { }

    private void nSetCreativeCallback(long h, ICreativeCallback c) { }

    private void nSetEnhanceCallback(long h, IEnhanceCallback c) { }

    private void nSetFaceRemoldCallback(long h, IFaceRemoldCallBack c) { }

    private void nSetFilterCallback(long h, IFilterCallback c) { }

    private void nSetFreeToken(long h, String s) { }

    private void nSetGeneralCallback(long h, IGeneralCallback c) { }

    private void nSetIgnoreFaceDetectionCallback(long h, IIgnoreFaceDetectionCallback c) { }

    private void nSetImageMaxLength(long h, int length) { }

    private void nSetMakeupCallback(long h, IMakeupCallBack c) { }

    private void nSetNetHeaderCallback(long h, INetHeaderCallback c) { }

    private void nSetProcessLayerCallback(long h, IProcessLayerCallback c) { }

    private void nSetRenderCallbacks(long h, IRenderCallbacks c) { }

    private void nSetShouldSetSrcImage(long h, boolean b) { }

    private void nSetSpecialEffectCallback(long h, ISpecialEffectCallback c) { }

    private void nSetTextStickerCallback(long h, ITextStickerCallback c) { }

    private void nSetUseBodyInOneExpForBodyHeight(long h, boolean b) { }

    private boolean nShouldUseBodyInOneExpForBodyHeight(long handle) { return false; }

    public interface IABExperimentCallback {
        public Map<String, Boolean> getABExperimentEnable(String Key);
    }

    public interface IAutoBeautyCloudFilterCallback {
        public boolean lFCloudFilterChecker(long n);

        public void lFCloudFilterProcessor(long n0, long n1, int i, int i0, boolean b, long n2);
    }

    public interface IAutoBrushCallback {
        public void cbAutoBrushResourceData(long n, Bitmap b, long n0);
    }

    public interface IBgCallback {
        public long cbBgBeautifyAutoColorInfo(int[] array, int width, int height);

        public double[] cbBgBeautifyViewSizeHandler();
    }

    public interface IBlurCallback {
        public Bitmap cbBlurFullBodySegment(Bitmap in);

        public int[] cbBlurGetAutoMaskSize(int w, int h);

        public void cbBlurResourceDataHandler(long n, int[] mask, long requestFlags);

        public boolean cbIsFullBodySegmentSrcImageNeeded();
    }

    public interface ICompareCallback {
        public void cbCompareRequestAIGCEffectHandler(long n, Bitmap b, long n0, String s);
    }

    public interface ICreativeCallback {
        public int cbCheckCreativeMaterialFaceDataErrorCode(long n0, long n1, int tip_code, boolean b);

        public long cbCreativeDoAigcRequest(long h, Bitmap bitmap, long n, String prompt);

        public int cbCreativeGetArIndex(long n);

        public boolean cbIsCreativeAigc(long n);

        public boolean cbIsCreativeNeedPreCutout(long n);
    }

    /**
     * This has the same single signature as ICompareCallback, a long, a Bitmap, a long and a
     * String with no return value, so one class can implement both.
     */
    public interface IEnhanceCallback {
        public void cbEnhanceRequestAIGCEffectHandler(long n, Bitmap b, long n0, String s);
    }

    public interface IFaceRemoldCallBack {
        public String cbGetAIGCMaterialJson(long n);
    }

    public interface IFilterCallback {
        LFFilterData.LFFilterRuntimeData cbGetFilterRuntimeData(long n);
    }

    public interface IGeneralCallback {
        public boolean cbDownloadToFile(String dst, String src, boolean b);

        public String cbGet3dFaceModelDir();

        public int cbGetMaterialFeature(long n);

        public long cbGetOriginImageExif();

        long cbGetRemoveDustParam(String Key, String value);
    }

    public interface IIgnoreFaceDetectionCallback {
        boolean shouldIgnoreFaceDetection();
    }

    public interface IMakeupCallBack {
        long cbGetMakeUpRuntimeData(long n0, long n1);
    }

    public interface INetHeaderCallback {
        /**
         * The overloads differ only in the extra long, and both return a long.
         */
        long cbSetNetHeader(String in);

        long cbSetNetHeader(String in, long h);
    }

    public interface IProcessLayerCallback {
        public void onProcessLayer(long n);
    }

    /**
     * It declares no methods, so any object can implement it, and setRenderCallbacks forwards it
     * unchanged.
     */
    public interface IRenderCallbacks {

    }

    /**
     * Its five methods match ICreativeCallback's five one for one in parameters and return types,
     * differing only in names and declaration order.
     */
    public interface ISpecialEffectCallback {
        public boolean cbIsSpecialEffectAigc(long n);

        public boolean cbIsSpecialEffectNeedPreCutout(long n);

        public int cbSpecialEffectCheckMaterialFaceDataErrorCode(long n0, long n1, int tip_code, boolean b);

        public long cbSpecialEffectDoAigcRequest(long h, Bitmap in, long n, String prompt);

        public int cbSpecialEffectGetArIndex(long n);
    }

    public interface ITextStickerCallback {
        LFLiveStickerData.LiveStickerRuntimeData cbGetLiveStickerRuntimeData(long n, long expandHandle);

        public String cbTextGetNoneStyleText();

        public String cbTextGetPinYinWords(String in);

        public boolean cbTextIsNoneStyleTextMaterial(long n);

        public String cbTextReplaceInputFlagText(String in, String out);
    }
}
