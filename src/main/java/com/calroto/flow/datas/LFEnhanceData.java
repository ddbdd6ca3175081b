// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * Groups parameter wrappers, each holding one long handle and forwarding every getter and setter
 * to a private n-prefixed method that takes that handle as its first argument. A handle arrives
 * either through a constructor that takes it from the caller or through a no-argument constructor
 * that asks the class's own create method for one; LFEnhanceModular and CreativeParam offer only
 * the first path and RemoveDustParam only the second. Most classes also carry a sharedCppObj flag:
 * when it is true, destroy and finalize leave the handle alone, and when it is false, the wrapper
 * releases the handle once and then sets it to 0. Nested parameters reach a parent in two ways:
 * most setters hand over the child object itself, while ColorParam.setCurveColor,
 * ColorParam.setSkinWhiten and SkinWhitenParam.setMaterial pass only the child's handle, or 0 for
 * null. LFEnhanceModular, LFPartEnhanceParam, RemoveDustParam and PartMask base equals and
 * hashCode on the handle value.
 */
public class LFEnhanceData {

    /**
     * Top-level wrapper that ties an enable flag and a modular string to the color, light,
     * particulars, creative and light-correction groups, plus an id and alpha pair. It has no
     * create method, so every instance wraps a handle made elsewhere, and it has no sharedCppObj
     * flag, so it always acts as the owner when releasing.
     */
    public static class LFEnhanceModular {
        /**
         * Handle that every accessor forwards. It is set to 0 by destroy and by finalize, and
         * equals and hashCode read it, so two wrappers over the same value count as the same
         * modular.
         */
        private long nativeHandler;

        /**
         * Takes the handle as given, with no check for 0; an instance built from 0 forwards 0 to
         * every n-method from the start.
         */
        public LFEnhanceModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Releases through nDestroy, then zeroes the field so that the later finalize sees 0 and
         * skips a second release. The current value is passed with no zero test, so a second
         * destroy call forwards 0.
         */
        public void destroy() {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }

        /**
         * Reports the flag read through nGetEnable; nothing is cached on the Java side, so each
         * call reads again.
         */
        public boolean getEnable() {
            return nGetEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * The string comes straight from nGetModular and may be null, as nGetModular shows, so
         * callers should test for null before using it.
         */
        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * Returns whatever object nGetColor builds; the result is not stored in this wrapper, so
         * two calls may return different ColorParam instances for the same group.
         */
        public ColorParam getColor() {
            return nGetColor(nativeHandler);
        }

        /**
         * Passes the ColorParam object itself rather than its handle, unlike
         * ColorParam.setCurveColor, which unwraps to a long before forwarding.
         */
        public void setColor(ColorParam color) {
            nSetColor(nativeHandler, color);
        }

        public LightParam getLight() {
            return nGetLight(nativeHandler);
        }

        public void setLight(LightParam light) {
            nSetLight(nativeHandler, light);
        }

        public ParticularsParam getParticulars() {
            return nGetParticulars(nativeHandler);
        }

        public void setParticulars(ParticularsParam particulars) {
            nSetParticulars(nativeHandler, particulars);
        }

        /**
         * Like the other group getters, this returns the object from nGetCreative unchanged, and
         * that may be null.
         */
        public CreativeParam getCreative() {
            return nGetCreative(nativeHandler);
        }

        public void setCreative(CreativeParam creative) {
            nSetCreative(nativeHandler, creative);
        }

        /**
         * The light-correction group is reached through this wrapper rather than on its own; the
         * result is null when nGetLightCorrection yields null.
         */
        public LightCorrectionParam getLightCorrection() {
            return nGetLightCorrection(nativeHandler);
        }

        public void setLightCorrection(LightCorrectionParam lightCorrection) {
            nSetLightCorrection(nativeHandler, lightCorrection);
        }

        /**
         * The id is a long passed through untouched; Java applies no range or sign check.
         */
        public long getAigcFunctionId() {
            return nGetAigcFunctionId(nativeHandler);
        }

        public void setAigcFunctionId(long id) {
            nSetAigcFunctionId(nativeHandler, id);
        }

        /**
         * Alpha is a double passed through as is; this class does not clamp it to any range.
         */
        public double getAigcFunctionAlpha() {
            return nGetAigcFunctionAlpha(nativeHandler);
        }

        public void setAigcFunctionAlpha(double alpha) {
            nSetAigcFunctionAlpha(nativeHandler, alpha);
        }

        /**
         * Exposes the raw handle so other code can pass this modular by value; it reads 0 after
         * destroy or finalize.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Equality rests only on the handle, so two separately built wrappers around the same
         * handle are equal, and two destroyed ones, both at 0, are equal as well.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LFEnhanceModular)) return false;
            LFEnhanceModular that = (LFEnhanceModular) o;
            return nativeHandler == that.nativeHandler;
        }

        /**
         * Folds the 64-bit handle into an int by XOR-ing its high half into its low half. For
         * example, 0x100000002 gives 0x1 from the shift, the XOR gives 0x100000003, and the int
         * cast keeps 3.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Releases the handle only if it is still nonzero, which skips the release after an
         * explicit destroy. super.finalize runs last here, unlike the parameter classes below,
         * which call it first.
         */
        @Override
        public void finalize() throws Throwable {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
            super.finalize();
        }

        /**
         * Returns null, which getModular passes on to its caller unchanged.
         */
        private String nGetModular(long nativeHandler) { return null; }

        private void nSetModular(long nativeHandler, String modular) { }

        private void nSetEnable(long nativeHandler, boolean enable) { }

        /**
         * Empty body; destroy and finalize still zero the field after calling it.
         */
        private void nDestroy(long nativeHandler) { }

        private boolean nGetEnable(long nativeHandler) { return false; }

        private ColorParam nGetColor(long nativeHandler) { return null; }

        private void nSetColor(long nativeHandler, ColorParam color) { }

        private LightParam nGetLight(long nativeHandler) { return null; }

        private void nSetLight(long nativeHandler, LightParam light) { }

        private ParticularsParam nGetParticulars(long nativeHandler) { return null; }

        private void nSetParticulars(long nativeHandler, ParticularsParam particulars) { }

        private CreativeParam nGetCreative(long nativeHandler) { return null; }

        private void nSetCreative(long nativeHandler, CreativeParam creative) { }

        private LightCorrectionParam nGetLightCorrection(long nativeHandler) { return null; }

        private void nSetLightCorrection(long nativeHandler, LightCorrectionParam lightCorrection) { }

        /**
         * Returns 0, so getAigcFunctionId reads 0 whatever id was set earlier.
         */
        private long nGetAigcFunctionId(long nativeHandler) { return 0; }

        private void nSetAigcFunctionId(long nativeHandler, long id) { }

        private double nGetAigcFunctionAlpha(long nativeHandler) { return 0; }

        private void nSetAigcFunctionAlpha(long nativeHandler, double alpha) { }
    }

    /**
     * Color adjustments: temperature, hue, saturation, curve and skin-whiten sub-groups, color
     * item lists, three HSL lists and four posterize values. It can either wrap a handle owned
     * elsewhere or create and own its own.
     */
    public static class ColorParam {
        private long nativeHandler;
        /**
         * When true, the handle belongs to someone else, and this wrapper never releases it in
         * destroy or finalize.
         */
        private boolean sharedCppObj;

        /**
         * Wraps an existing handle. Pass sharedCppObj as true when another owner frees it, so this
         * wrapper leaves it alone.
         */
        public ColorParam(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        /**
         * Releases only an owned, nonzero handle, then zeroes it. With shared true and handle 42,
         * nothing happens; with shared false and handle 42, nDestroy(42) runs and the field
         * becomes 0, so a repeat call does nothing.
         */
        public void destroy() {
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Temperature is a double forwarded unchanged; no unit or range is enforced here.
         */
        public double getColorTemperature() {
            return nGetColorTemperature(nativeHandler);
        }

        public void setColorTemperature(double colorTemperature) {
            nSetColorTemperature(nativeHandler, colorTemperature);
        }

        public double getHue() {
            return nGetHue(nativeHandler);
        }

        public void setHue(double hue) {
            nSetHue(nativeHandler, hue);
        }

        public double getSaturation() {
            return nGetSaturation(nativeHandler);
        }

        public void setSaturation(double saturation) {
            nSetSaturation(nativeHandler, saturation);
        }

        /**
         * Returns the CurveColorParam built by nGetCurveColor; this wrapper keeps no reference to
         * it.
         */
        public CurveColorParam getCurveColor() {
            return nGetCurveColor(nativeHandler);
        }

        /**
         * Only the child's handle crosses, and a null argument becomes 0. The CurveColorParam
         * object is not retained, so its own ownership flag and finalize still govern its handle.
         */
        public void setCurveColor(CurveColorParam curveColor) {
            long curveColorHandler = 0;
            if (curveColor != null) {
                curveColorHandler = curveColor.nativeHandler;
            }
            nSetCurveColor(nativeHandler, curveColorHandler);
        }

        /**
         * Returns the object from nGetSkinWhiten directly; it can be null.
         */
        public SkinWhitenParam getSkinWhiten() {
            return nGetSkinWhiten(nativeHandler);
        }

        /**
         * Same unwrapping as setCurveColor: the SkinWhitenParam handle is passed, or 0 for null,
         * and the wrapper itself is not kept.
         */
        public void setSkinWhiten(SkinWhitenParam skinWhiten) {
            long curveColorHandler = 0;
            if (skinWhiten != null) {
                curveColorHandler = skinWhiten.nativeHandler;
            }
            nSetSkinWhiten(nativeHandler, curveColorHandler);
        }

        /**
         * The list comes from nGetColorItems, and the Java side makes no copy.
         */
        public List<ColorItem> getColorItems() {
            return nGetColorItems(nativeHandler);
        }

        /**
         * Passes the list object itself, not the items' handles. Each ColorItem keeps its own
         * ownership.
         */
        public void setColorItems(List<ColorItem> colorItems) {
            nSetColorItems(nativeHandler, colorItems);
        }

        /**
         * Local colors use the same ColorItem type as getColorItems but go through a separate
         * n-method pair, so the two lists are kept apart.
         */
        public List<ColorItem> getLocalColors() {
            return nGetLocalColors(nativeHandler);
        }

        public void setLocalColors(List<ColorItem> colorItems) {
            nSetLocalColors(nativeHandler, colorItems);
        }

        /**
         * The three HSL lists are Double lists; nothing here checks their length or ties them to
         * the color item lists.
         */
        public List<Double> getHslHue() {
            return nGetHslHue(nativeHandler);
        }

        public void setHslHue(List<Double> value) {
            nSetHslHue(nativeHandler, value);
        }

        public List<Double> getHslSaturation() {
            return nGetHslSaturation(nativeHandler);
        }

        public void setHslSaturation(List<Double> value) {
            nSetHslSaturation(nativeHandler, value);
        }

        public List<Double> getHslLight() {
            return nGetHslLight(nativeHandler);
        }

        public void setHslLight(List<Double> value) {
            nSetHslLight(nativeHandler, value);
        }

        /**
         * The posterize light and shadow amounts are doubles, while the matching colors below are
         * ints.
         */
        public double getPosterizeLight() {
            return nGetPosterizeLight(nativeHandler);
        }

        public void setPosterizeLight(double value) {
            nSetPosterizeLight(nativeHandler, value);
        }

        public double getPosterizeShadow() {
            return nGetPosterizeShadow(nativeHandler);
        }

        public void setPosterizeShadow(double value) {
            nSetPosterizeShadow(nativeHandler, value);
        }

        /**
         * The color comes back as a single int; this class does no packing or unpacking of
         * channels.
         */
        public int getPosterizeLightColor() {
            return nGetPosterizeLightColor(nativeHandler);
        }

        public void setPosterizeLightColor(int value) {
            nSetPosterizeLightColor(nativeHandler, value);
        }

        public int getPosterizeShadowColor() {
            return nGetPosterizeShadowColor(nativeHandler);
        }

        public void setPosterizeShadowColor(int value) {
            nSetPosterizeShadowColor(nativeHandler, value);
        }

        /**
         * Creates and owns a fresh handle through nCreate. nCreate returns 0, so the handle is 0,
         * and destroy's nonzero test then skips the release.
         */
        public ColorParam() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        /**
         * super.finalize runs first; destroy is reached only for owned handles, and destroy
         * repeats that ownership test itself.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if (!sharedCppObj) {
                destroy();
            }
        }

        /**
         * Returns 0, which becomes the handle of every default-constructed ColorParam.
         */
        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private double nGetColorTemperature(long nativeHandler) { return 0; }

        private void nSetColorTemperature(long nativeHandler, double value) { }

        private double nGetHue(long nativeHandler) { return 0; }

        private void nSetHue(long nativeHandler, double value) { }

        private double nGetSaturation(long nativeHandler) { return 0; }

        private void nSetSaturation(long nativeHandler, double value) { }

        private CurveColorParam nGetCurveColor(long nativeHandler) { return null; }

        /**
         * Takes the child as a long, matching the unwrapping in setCurveColor.
         */
        private void nSetCurveColor(long nativeHandler, long ahandler) { }

        private SkinWhitenParam nGetSkinWhiten(long nativeHandler) { return null; }

        private void nSetSkinWhiten(long nativeHandler, long ahandler) { }

        private List<ColorItem> nGetColorItems(long nativeHandler) { return null; }

        private void nSetColorItems(long nativeHandler, List<ColorItem> ahandler) { }

        private List<ColorItem> nGetLocalColors(long nativeHandler) { return null; }

        private void nSetLocalColors(long nativeHandler, List<ColorItem> ahandler) { }

        private List<Double> nGetHslHue(long nativeHandler) { return null; }

        private void nSetHslHue(long nativeHandler, List<Double> value) { }

        private List<Double> nGetHslSaturation(long nativeHandler) { return null; }

        private void nSetHslSaturation(long nativeHandler, List<Double> value) { }

        private List<Double> nGetHslLight(long nativeHandler) { return null; }

        private void nSetHslLight(long nativeHandler, List<Double> value) { }

        private double nGetPosterizeLight(long nativeHandler) { return 0; }

        private void nSetPosterizeLight(long nativeHandler, double value) { }

        private double nGetPosterizeShadow(long nativeHandler) { return 0; }

        private void nSetPosterizeShadow(long nativeHandler, double value) { }

        private int nGetPosterizeLightColor(long nativeHandler) { return 0; }

        private void nSetPosterizeLightColor(long nativeHandler, int value) { }

        private int nGetPosterizeShadowColor(long nativeHandler) { return 0; }

        private void nSetPosterizeShadowColor(long nativeHandler, int value) { }
    }

    /**
     * Tone-curve points for the combined RGB channel and for each of R, G and B, plus a material
     * id. It has the same ownership rules as ColorParam.
     */
    public static class CurveColorParam {
        private long nativeHandler;
        private boolean sharedCppObj;

        public CurveColorParam(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        public void destroy() {
            // Releases only when owned and nonzero, then zeroes the field, so the finalize call
            // below becomes a no-op after an explicit destroy.
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Points are a list of integer lists; nothing on the Java side checks how many values each
         * inner list holds.
         */
        public List<List<Integer>> getRgbPoints() {
            return nGetRgbPoints(nativeHandler);
        }

        /**
         * Forwards the caller's list as is; later changes the caller makes to that list are not
         * tracked here.
         */
        public void setRgbPoints(List<List<Integer>> rbgPoints) {
            nSetRgbPoints(nativeHandler, rbgPoints);
        }

        public List<List<Integer>> getRPoints() {
            return nGetRPoints(nativeHandler);
        }

        public void setRPoints(List<List<Integer>> rPoints) {
            nSetRPoints(nativeHandler, rPoints);
        }

        public List<List<Integer>> getGPoints() {
            return nGetGPoints(nativeHandler);
        }

        public void setGPoints(List<List<Integer>> gPoints) {
            nSetGPoints(nativeHandler, gPoints);
        }

        public List<List<Integer>> getBPoints() {
            return nGetBPoints(nativeHandler);
        }

        public void setBPoints(List<List<Integer>> bPoints) {
            nSetBPoints(nativeHandler, bPoints);
        }

        /**
         * The material id is a long with no check in Java.
         */
        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        /**
         * Owns a handle from nCreate; because that call returns 0, destroy skips the release for
         * such instances.
         */
        public CurveColorParam() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        /**
         * Unlike ColorParam, this calls destroy without testing the flag first, which still leaves
         * shared handles alone because destroy checks sharedCppObj.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private List<List<Integer>> nGetRgbPoints(long nativeHandler) { return null; }

        private void nSetRgbPoints(long nativeHandler, List<List<Integer>> points) { }

        private List<List<Integer>> nGetRPoints(long nativeHandler) { return null; }

        private void nSetRPoints(long nativeHandler, List<List<Integer>> points) { }

        private List<List<Integer>> nGetGPoints(long nativeHandler) { return null; }

        private void nSetGPoints(long nativeHandler, List<List<Integer>> points) { }

        private List<List<Integer>> nGetBPoints(long nativeHandler) { return null; }

        private void nSetBPoints(long nativeHandler, List<List<Integer>> points) { }

        private long nGetMaterialId(long nativeHandler) { return 0; }

        private void nSetMaterialId(long nativeHandler, long materialId) { }
    }

    /**
     * Light and tone adjustments: exposure, contrast, highlight, light, dark, atmosphere, fade, an
     * int auto level, light sensation and remove dust.
     */
    public static class LightParam {
        private long nativeHandler;
        private boolean sharedCppObj;

        public LightParam(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        public void destroy() {
            // Skips shared and zero handles; otherwise it releases once and sets the field to 0.
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Exposure is forwarded as a double with no clamping.
         */
        public double getExposure() {
            return nGetExposure(nativeHandler);
        }

        public void setExposure(double exposureValue) {
            nSetExposure(nativeHandler, exposureValue);
        }

        public double getContrast() {
            return nGetContrast(nativeHandler);
        }

        public void setContrast(double value) {
            nSetContrast(nativeHandler, value);
        }

        public double getHighlight() {
            return nGetHighlight(nativeHandler);
        }

        public void setHighlight(double value) {
            nSetHighlight(nativeHandler, value);
        }

        public double getLight() {
            return nGetLight(nativeHandler);
        }

        public void setLight(double value) {
            nSetLight(nativeHandler, value);
        }

        public double getDark() {
            return nGetDark(nativeHandler);
        }

        public void setDark(double value) {
            nSetDark(nativeHandler, value);
        }

        public double getAtmosphere() {
            return nGetAtmosphere(nativeHandler);
        }

        public void setAtmosphere(double atm) {
            nSetAtmosphere(nativeHandler, atm);
        }

        public double getFade() {
            return nGetFade(nativeHandler);
        }

        public void setFade(double fade) {
            nSetFade(nativeHandler, fade);
        }

        /**
         * Auto level is the only int in this group; every other value is a double.
         */
        public int getAutoLevel() {
            return nGetAutoLevel(nativeHandler);
        }

        public void setAutoLevel(int autoLevel) {
            nSetAutoLevel(nativeHandler, autoLevel);
        }

        public double getLightSensation() {
            return nGetLightSensation(nativeHandler);
        }

        public void setLightSensation(double lightSensation) {
            nSetLightSensation(nativeHandler, lightSensation);
        }

        /**
         * The remove-dust strength here is a double on the light group; RemoveDustParam below
         * holds the lookup paths instead.
         */
        public double getRemoveDust() {
            return nGetRemoveDust(nativeHandler);
        }

        public void setRemoveDust(double remove) {
            nSetRemoveDust(nativeHandler, remove);
        }

        /**
         * Creates an owned handle; nCreate returns 0, so destroy does nothing for this instance.
         */
        public LightParam() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        /**
         * super.finalize first, then destroy only when the handle is owned, the same order as in
         * ColorParam.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if (!sharedCppObj) {
                destroy();
            }
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private double nGetExposure(long nativeHandler) { return 0; }

        private void nSetExposure(long nativeHandler, double value) { }

        private double nGetContrast(long nativeHandler) { return 0; }

        private void nSetContrast(long nativeHandler, double value) { }

        private double nGetHighlight(long nativeHandler) { return 0; }

        private void nSetHighlight(long nativeHandler, double value) { }

        private double nGetLight(long nativeHandler) { return 0; }

        private void nSetLight(long nativeHandler, double value) { }

        private double nGetDark(long nativeHandler) { return 0; }

        private void nSetDark(long nativeHandler, double value) { }

        private double nGetAtmosphere(long nativeHandler) { return 0; }

        private void nSetAtmosphere(long nativeHandler, double value) { }

        private double nGetFade(long nativeHandler) { return 0; }

        private void nSetFade(long nativeHandler, double value) { }

        private int nGetAutoLevel(long nativeHandler) { return 0; }

        private void nSetAutoLevel(long nativeHandler, int value) { }

        private double nGetLightSensation(long nativeHandler) { return 0; }

        private void nSetLightSensation(long nativeHandler, double value) { }

        private double nGetRemoveDust(long nativeHandler) { return 0; }

        private void nSetRemoveDust(long nativeHandler, double value) { }
    }

    /**
     * One color entry, a string plus HSL hue, saturation and light, used in ColorParam's color
     * item and local color lists.
     */
    public static class ColorItem {
        private long nativeHandler;
        private boolean sharedCppObj;

        public ColorItem(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        public void destroy() {
            // Only an owned, nonzero handle is released, and the field then drops to 0.
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * The color string is forwarded unparsed, and it may be null when nGetColorStr yields
         * null.
         */
        public String getColorStr() {
            return nGetColorStr(nativeHandler);
        }

        public void setColorStr(String colorStr) {
            nSetColorStr(nativeHandler, colorStr);
        }

        /**
         * Hue, saturation and light are separate doubles with no range check in this class.
         */
        public double getHslHue() {
            return nGetHslHue(nativeHandler);
        }

        public void setHslHue(double hslHue) {
            nSetHslHue(nativeHandler, hslHue);
        }

        public double getHslSaturation() {
            return nGetHslSaturation(nativeHandler);
        }

        public void setHslSaturation(double hslSaturation) {
            nSetHslSaturation(nativeHandler, hslSaturation);
        }

        public double getHslLight() {
            return nGetHslLight(nativeHandler);
        }

        public void setHslLight(double hslLight) {
            nSetHslLight(nativeHandler, hslLight);
        }

        /**
         * Exposes the handle so the item can be matched or passed by value; after destroy it reads
         * 0.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Builds an owned item whose handle is the return value of nCreate, which is 0.
         */
        public ColorItem() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        /**
         * Calls destroy after super.finalize; shared items survive because destroy checks the
         * flag.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private String nGetColorStr(long nativeHandler) { return null; }

        private void nSetColorStr(long nativeHandler, String value) { }

        private double nGetHslHue(long nativeHandler) { return 0; }

        private void nSetHslHue(long nativeHandler, double value) { }

        private double nGetHslSaturation(long nativeHandler) { return 0; }

        private void nSetHslSaturation(long nativeHandler, double value) { }

        private double nGetHslLight(long nativeHandler) { return 0; }

        private void nSetHslLight(long nativeHandler, double value) { }
    }

    /**
     * Skin whitening settings: a degree, a temperature and a material reference.
     */
    public static class SkinWhitenParam {
        private long nativeHandler;
        private boolean sharedCppObj;

        public SkinWhitenParam(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        public void destroy() {
            // The guard stops release of shared or already-cleared handles, so a second call is
            // harmless.
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Degree is forwarded as a double; no range applies on the Java side.
         */
        public double getDegree() {
            return nGetDegree(nativeHandler);
        }

        public void setDegree(double degree) {
            nSetDegree(nativeHandler, degree);
        }

        public double getTemperature() {
            return nGetTemperature(nativeHandler);
        }

        public void setTemperature(double temperature) {
            nSetTemperature(nativeHandler, temperature);
        }

        /**
         * Returns the material built by nGetMaterial, which returns null.
         */
        public SkinWhiteningMaterial getMaterial() {
            return nGetMaterial(nativeHandler);
        }

        /**
         * Passes only the material's handle, or 0 when material is null. The SkinWhiteningMaterial
         * object is not retained here.
         */
        public void setMaterial(SkinWhiteningMaterial material) {
            long curveColorHandler = 0;
            if (material != null) {
                curveColorHandler = material.nativeHandler;
            }
            nSetMaterial(nativeHandler, curveColorHandler);
        }

        /**
         * Creates an owned handle from nCreate, which is 0.
         */
        public SkinWhitenParam() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private double nGetDegree(long nativeHandler) { return 0; }

        private void nSetDegree(long nativeHandler, double degree) { }

        private double nGetTemperature(long nativeHandler) { return 0; }

        private void nSetTemperature(long nativeHandler, double temperature) { }

        /**
         * Returns null, so getMaterial returns null too.
         */
        private SkinWhiteningMaterial nGetMaterial(long nativeHandler) { return null; }

        private void nSetMaterial(long nativeHandler, long materialHandler) { }
    }

    /**
     * Material entry for skin whitening: a long id and a vip flag.
     */
    public static class SkinWhiteningMaterial {
        private long nativeHandler;
        private boolean sharedCppObj;

        public SkinWhiteningMaterial(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        public void destroy() {
            // Releases once when owned and nonzero; after that the field is 0.
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        /**
         * Reads the flag through nGetIsVip; the getter name drops the Get that the n-method keeps.
         */
        public boolean isVip() {
            return nGetIsVip(nativeHandler);
        }

        public void setVip(boolean vip) {
            nSetIsVip(nativeHandler, vip);
        }

        /**
         * Owns its handle from nCreate, which returns 0.
         */
        public SkinWhiteningMaterial() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        /**
         * destroy after super.finalize; ownership is checked inside destroy.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private long nGetMaterialId(long nativeHandler) { return 0; }

        private void nSetMaterialId(long nativeHandler, long materialId) { }

        private boolean nGetIsVip(long nativeHandler) { return false; }

        private void nSetIsVip(long nativeHandler, boolean vip) { }
    }

    /**
     * Detail settings: sharpen, particle, structure, dark corner, noise cancel and dispersion, all
     * doubles.
     */
    public static class ParticularsParam {
        private long nativeHandler;
        private boolean sharedCppObj;

        public ParticularsParam(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        public void destroy() {
            // Same release rule as the other flagged classes: shared or zero handles are skipped.
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Each value here is a plain double forwarded unchanged; this class stores no copy.
         */
        public double getSharpen() {
            return nGetSharpen(nativeHandler);
        }

        public void setSharpen(double sharpen) {
            nSetSharpen(nativeHandler, sharpen);
        }

        public double getParticle() {
            return nGetParticle(nativeHandler);
        }

        public void setParticle(double particle) {
            nSetParticle(nativeHandler, particle);
        }

        public double getStructure() {
            return nGetStructure(nativeHandler);
        }

        public void setStructure(double structure) {
            nSetStructure(nativeHandler, structure);
        }

        public double getDarkCorner() {
            return nGetDarkCorner(nativeHandler);
        }

        public void setDarkCorner(double darkCorner) {
            nSetDarkCorner(nativeHandler, darkCorner);
        }

        public double getNoiseCancel() {
            return nGetNoiseCancel(nativeHandler);
        }

        public void setNoiseCancel(double noiseCancel) {
            nSetNoiseCancel(nativeHandler, noiseCancel);
        }

        public double getDispersion() {
            return nGetDispersion(nativeHandler);
        }

        public void setDispersion(double dispersion) {
            nSetDispersion(nativeHandler, dispersion);
        }

        /**
         * Creates an owned handle; nCreate returns 0.
         */
        public ParticularsParam() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        /**
         * Calls destroy unconditionally after super.finalize, relying on destroy's ownership
         * check.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private double nGetSharpen(long nativeHandler) { return 0; }

        private void nSetSharpen(long nativeHandler, double value) { }

        private double nGetParticle(long nativeHandler) { return 0; }

        private void nSetParticle(long nativeHandler, double value) { }

        private double nGetStructure(long nativeHandler) { return 0; }

        private void nSetStructure(long nativeHandler, double value) { }

        private double nGetDarkCorner(long nativeHandler) { return 0; }

        private void nSetDarkCorner(long nativeHandler, double value) { }

        private double nGetNoiseCancel(long nativeHandler) { return 0; }

        private void nSetNoiseCancel(long nativeHandler, double value) { }

        private double nGetDispersion(long nativeHandler) { return 0; }

        private void nSetDispersion(long nativeHandler, double value) { }
    }

    /**
     * Creative preset settings: a material id and a map of named slider values. It has only the
     * wrapping constructor, no sharedCppObj flag and no public destroy, so its handle is released
     * only in finalize.
     */
    public static class CreativeParam {
        private long nativeHandler;

        /**
         * Stores the handle as given; this wrapper always treats it as its own to release later.
         */
        public CreativeParam(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        public long getMaterialId() {
            return nCreativeParamGetMaterialId(nativeHandler);
        }

        public void setMaterialId(long materialId) {
            nCreativeParamSetMaterialId(nativeHandler, materialId);
        }

        /**
         * Slider values arrive as a name-to-double map from nGetSliderParams, which returns null.
         */
        public Map<String, Double> getSliderParams() {
            return nGetSliderParams(nativeHandler);
        }

        /**
         * Passes the map object itself; no copy is made, and keys are not validated.
         */
        public void setSliderParams(Map<String, Double> sliderParams) {
            nSetSliderParams(nativeHandler, sliderParams);
        }

        /**
         * Uses the CreativeParam prefix on its material-id n-methods, unlike the other classes
         * with a material id.
         */
        private long nCreativeParamGetMaterialId(long nativeHandler) { return 0; }

        private void nCreativeParamSetMaterialId(long nativeHandler, long materialId) { }

        private void nDestroy(long nativeHandler) { }

        private Map<String, Double> nGetSliderParams(long nativeHandler) { return null; }

        private void nSetSliderParams(long nativeHandler, Map<String, Double> par) { }

        /**
         * super.finalize first, then one release of a nonzero handle, after which the field is
         * cleared.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }
    }

    /**
     * One light correction entry, pairing a material id with a double value.
     */
    public static class LightCorrectionItem {
        private long nativeHandler;
        private boolean sharedCppObj;

        public LightCorrectionItem(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        public void destroy() {
            // Releases once when owned and nonzero, then zeroes the field.
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * The material id is a long forwarded unchanged.
         */
        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        public double getValue() {
            return nGetValue(nativeHandler);
        }

        public void setValue(double value) {
            nSetValue(nativeHandler, value);
        }

        /**
         * Exposes the handle; it reads 0 after destroy or for default-constructed items.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Owns a handle from nCreate, which returns 0.
         */
        public LightCorrectionItem() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private long nGetMaterialId(long nativeHandler) { return 0; }

        private void nSetMaterialId(long nativeHandler, long materialId) { }

        private double nGetValue(long nativeHandler) { return 0; }

        private void nSetValue(long nativeHandler, double value) { }
    }

    /**
     * Holds the list of LightCorrectionItem entries that LFEnhanceModular exposes as its
     * light-correction group.
     */
    public static class LightCorrectionParam {
        private long nativeHandler;
        private boolean sharedCppObj;

        public LightCorrectionParam(long nativeHandler, boolean sharedCppObj) {
            this.nativeHandler = nativeHandler;
            this.sharedCppObj = sharedCppObj;
        }

        /**
         * Returns the list from nGetLightCorrectionItem, which returns null, so callers must
         * handle a null list.
         */
        public List<LightCorrectionItem> getLightCorrectionItem() {
            return nGetLightCorrectionItem(nativeHandler);
        }

        /**
         * Forwards the list object to the plural-named nSetLightCorrectionItems; the items are
         * passed as objects, not as handles.
         */
        public void setLightCorrectionItem(List<LightCorrectionItem> lightCorrectionItems) {
            nSetLightCorrectionItems(nativeHandler, lightCorrectionItems);
        }

        public void destroy() {
            // The same guard as the other flagged classes, so shared lists are never released
            // here.
            if (!sharedCppObj && nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Creates an owned handle through nCreate, which returns 0.
         */
        public LightCorrectionParam() {
            sharedCppObj = false;
            nativeHandler = nCreate();
            sharedCppObj = false;
        }

        /**
         * destroy runs after super.finalize and checks ownership itself.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private List<LightCorrectionItem> nGetLightCorrectionItem(long nativeHandler) { return null; }

        private void nSetLightCorrectionItems(long nativeHandler, List<LightCorrectionItem> items) { }
    }

    /**
     * Settings for one local adjustment: an int index, an int enhance type, a float center, mask
     * size and feather, the color, light and particulars groups, and a PartMask. It has no
     * sharedCppObj flag, so both constructors leave it as the releaser.
     */
    public static class LFPartEnhanceParam {
        /**
         * androidx Keep stops code shrinking from removing or renaming this field, so it can still
         * be found by its name at runtime.
         */
        @Keep
        private long nativeHandler;

        /**
         * Wraps the given handle with no zero check.
         */
        public LFPartEnhanceParam(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Releases a nonzero handle once and clears it; a second call finds 0 and does nothing.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroyPartParam(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * The index is an int passed through; this class does not check for negative values.
         */
        public int getIndex() {
            return nPartParamGetIndex(nativeHandler);
        }

        public void setIndex(int index) {
            nPartParamSetIndex(nativeHandler, index);
        }

        /**
         * The int that the setter calls mode comes back from this getter as the enhance type,
         * through the same n-method pair.
         */
        public int getEnhanceType() {
            return nPartParamGetEnhanceType(nativeHandler);
        }

        public void setEnhanceType(int mode) {
            nPartParamSetEnhanceType(nativeHandler, mode);
        }

        /**
         * The center coordinates are floats, not the doubles used by the group classes; no range
         * is enforced.
         */
        public float getCenterX() {
            return nPartParamGetCenterX(nativeHandler);
        }

        public void setCenterX(float centerX) {
            nPartParamSetCenterX(nativeHandler, centerX);
        }

        public float getCenterY() {
            return nPartParamGetCenterY(nativeHandler);
        }

        public void setCenterY(float centerY) {
            nPartParamSetCenterY(nativeHandler, centerY);
        }

        /**
         * Mask size and feather value are floats forwarded as they are.
         */
        public float getMaskSize() {
            return nPartParamGetMaskSize(nativeHandler);
        }

        public void setMaskSize(float maskSize) {
            nPartParamSetMaskSize(nativeHandler, maskSize);
        }

        public float getFeatherValue() {
            return nPartParamGetFeatherValue(nativeHandler);
        }

        public void setFeatherValue(float featherValue) {
            nPartParamSetFeatherValue(nativeHandler, featherValue);
        }

        /**
         * Returns the ColorParam from nGetPartParamColor, which returns null.
         */
        public ColorParam getColor() {
            return nGetPartParamColor(nativeHandler);
        }

        /**
         * Passes the ColorParam object itself to nSetPartParamColor; its handle is not extracted
         * here.
         */
        public void setColor(ColorParam color) {
            nSetPartParamColor(nativeHandler, color);
        }

        public LightParam getLight() {
            return nGetPartParamLight(nativeHandler);
        }

        public void setLight(LightParam light) {
            nSetPartParamLight(nativeHandler, light);
        }

        public ParticularsParam getParticulars() {
            return nGetPartParamParticulars(nativeHandler);
        }

        public void setParticulars(ParticularsParam particulars) {
            nSetPartParamParticulars(nativeHandler, particulars);
        }

        /**
         * Returns the PartMask from nGetPartMask; this wrapper holds no reference to it.
         */
        public PartMask getPartMask() {
            return nGetPartMask(nativeHandler);
        }

        /**
         * Hands the PartMask object over as is; the mask keeps its own handle and its own
         * finalize.
         */
        public void setPartMask(PartMask partMask) {
            nSetPartMask(nativeHandler, partMask);
        }

        /**
         * Sets the handle from nCreatePartParam, which returns 0; the earlier assignment of 0 is
         * overwritten.
         */
        public LFPartEnhanceParam() {
            nativeHandler = 0;
            nativeHandler = nCreatePartParam();
        }

        /**
         * Raw handle for passing this part by value; 0 after destroy.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Identity by handle, matching hashCode below, so parts can be used as keys in hash-based
         * collections.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof LFPartEnhanceParam)) return false;
            LFPartEnhanceParam params = (LFPartEnhanceParam) o;
            return nativeHandler == params.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Releases a nonzero handle after super.finalize. After an explicit destroy the handle is
         * 0, so this release is skipped.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0) {
                nDestroyPartParam(nativeHandler);
            }
        }

        private long nCreatePartParam() { return 0; }

        private void nDestroyPartParam(long nativeHandler) { }

        private int nPartParamGetIndex(long nativeHandler) { return 0; }

        private void nPartParamSetIndex(long nativeHandler, int index) { }

        private int nPartParamGetEnhanceType(long nativeHandler) { return 0; }

        private void nPartParamSetEnhanceType(long nativeHandler, int mode) { }

        private float nPartParamGetCenterX(long nativeHandler) { return 0; }

        private void nPartParamSetCenterX(long nativeHandler, float value) { }

        private float nPartParamGetCenterY(long nativeHandler) { return 0; }

        private void nPartParamSetCenterY(long nativeHandler, float value) { }

        private float nPartParamGetMaskSize(long nativeHandler) { return 0; }

        private void nPartParamSetMaskSize(long nativeHandler, float value) { }

        private float nPartParamGetFeatherValue(long nativeHandler) { return 0; }

        private void nPartParamSetFeatherValue(long nativeHandler, float value) { }

        private PartMask nGetPartMask(long nativeHandler) { return null; }

        private void nSetPartMask(long nativeHandler, PartMask partMask) { }

        private ColorParam nGetPartParamColor(long nativeHandler) { return null; }

        private void nSetPartParamColor(long nativeHandler, ColorParam parma) { }

        private LightParam nGetPartParamLight(long nativeHandler) { return null; }

        private void nSetPartParamLight(long nativeHandler, LightParam parma) { }

        private ParticularsParam nGetPartParamParticulars(long nativeHandler) { return null; }

        private void nSetPartParamParticulars(long nativeHandler, ParticularsParam parma) { }
    }

    /**
     * Two lookup-table path strings for dust removal. It has only the creating constructor and no
     * ownership flag.
     */
    public static class RemoveDustParam {
        /**
         * Starts at 0 through the initializer; the constructor then replaces it with the result of
         * nCreateRemoveDustParam.
         */
        private long nativeHandler = 0;

        public RemoveDustParam() {
            nativeHandler = nCreateRemoveDustParam();
        }

        /**
         * Releases a nonzero handle once and then sets it to 0, so finalize's later call to
         * destroy does nothing.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroyRemoveDustParam(nativeHandler);
                nativeHandler = 0;
            }
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * The path is returned as a string from nGetRemoveDustLutPath and may be null.
         */
        public String getRemoveDustLutPath() {
            return nGetRemoveDustLutPath(nativeHandler);
        }

        public void setRemoveDustLutPath(String apath) {
            nSetRemoveDustLutPath(nativeHandler, apath);
        }

        public String getRemoveDustSkinLutPath() {
            return nGetRemoveDustSkinLutPath(nativeHandler);
        }

        /**
         * The skin path is separate from the general lookup path and is forwarded unchecked.
         */
        public void setRemoveDustSkinLutPath(String apath) {
            nSetRemoveDustSkinLutPath(nativeHandler, apath);
        }

        /**
         * Compares handles only, so every instance whose handle is 0 counts as equal to every
         * other.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof RemoveDustParam)) return false;
            RemoveDustParam params = (RemoveDustParam) o;
            return nativeHandler == params.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Delegates the release to destroy after super.finalize.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        private long nCreateRemoveDustParam() { return 0; }

        private void nDestroyRemoveDustParam(long nativeHandler) { }

        private String nGetRemoveDustLutPath(long nativeHandler) { return null; }

        private void nSetRemoveDustLutPath(long nativeHandler, String apath) { }

        private String nGetRemoveDustSkinLutPath(long nativeHandler) { return null; }

        private void nSetRemoveDustSkinLutPath(long nativeHandler, String apath) { }

    }

    /**
     * Mask for a local adjustment: a file path and an RGBA color. The color can only be set, as no
     * getter reads it back.
     */
    public static class PartMask {
        /**
         * Kept through code shrinking by androidx Keep, so the field name survives for lookup by
         * name.
         */
        @Keep
        private long nativeHandler;

        public PartMask(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * One release of a nonzero handle, then 0, so a repeat call is a no-op.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroyPartMask(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * The mask path comes from nPartMaskGetMaskPath and may be null.
         */
        public String getMaskPath() {
            return nPartMaskGetMaskPath(nativeHandler);
        }

        public void setMaskPath(String maskPath) {
            nPartMaskSetMaskPath(nativeHandler, maskPath);
        }

        /**
         * Passes the four floats in r, g, b, a order; Java applies no range check, so any float
         * value reaches the n-method.
         */
        public void setMaskColor(float r, float g, float b, float a) {
            nPartMaskSetMaskColor(nativeHandler, r, g, b, a);
        }

        /**
         * Takes its handle from nCreatePartMask, which returns 0, replacing the 0 set just before
         * it.
         */
        public PartMask() {
            nativeHandler = 0;
            nativeHandler = nCreatePartMask();
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Equal when the handles match, consistent with hashCode's folding of the same value.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PartMask)) return false;
            PartMask items = (PartMask) o;
            return nativeHandler == items.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Releases a nonzero handle after super.finalize; a handle already cleared by destroy is
         * skipped.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0) {
                nDestroyPartMask(nativeHandler);
            }
        }

        private long nCreatePartMask() { return 0; }

        private void nDestroyPartMask(long nativeHandler) { }

        private String nPartMaskGetMaskPath(long nativeHandler) { return null; }

        private void nPartMaskSetMaskPath(long nativeHandler, String maskPath) { }

        private void nPartMaskSetMaskColor(long nativeHandler, float r, float g, float b, float a) { }
    }
}
