// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.ArrayList;

/**
 * Groups two wrappers, each holding one long handle to a record kept by the engine. Every getter
 * and setter forwards that handle to a private method with an n prefix, so a wrapper stores no
 * field values of its own besides the handle.
 */
public class LFAutoBrushData {

    /**
     * Wrapper for a brush modular record. It has no create method, so an instance only ever wraps
     * a handle passed to its constructor, for example one read from a parent record.
     */
    public static class LFAutoBrushModular {
        /**
         * Handle to the engine record. A value of 0 marks a wrapper with no record or one already
         * destroyed, and every forwarded call passes the current value unchanged, 0 included.
         */
        private long nativeHandler;

        public LFAutoBrushModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Releases the record at most once. After the first call the handle is 0, so later calls
         * skip nDestroy, and that includes the call made from finalize.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Two wrappers are equal when they hold the same handle, so separate Java objects around
         * one record compare equal. Wrappers that have both been destroyed also compare equal,
         * since each then holds 0.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LFAutoBrushModular)) return false;
            LFAutoBrushModular modular = (LFAutoBrushModular) o;
            return nativeHandler == modular.nativeHandler;
        }

        /**
         * Folds the 64-bit handle into an int by XOR of its high and low halves; for example,
         * handle 0x100000002 gives 1 ^ 2 = 3. It depends only on the handle, which keeps it
         * consistent with equals.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Lets the garbage collector trigger destroy. The try/finally makes the superclass
         * finalizer run even if destroy throws.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public double getEffectAlpha() {
            return nGetEffectAlpha(nativeHandler);
        }

        public double getEffectStroke() {
            return nGetEffectStroke(nativeHandler);
        }

        public boolean getEnable() {
            return nGetEnable(nativeHandler);
        }

        public boolean getIsRewriteEffect() {
            return nGetIsRewriteEffect(nativeHandler);
        }

        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        /**
         * Returns the raw handle, which is 0 after destroy.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Builds one new child wrapper for each handle in the list the engine returns, in the same
         * order. Each call makes fresh objects, so two calls give distinct arrays whose elements
         * compare equal pair by pair.
         */
        public LFRewriteChildrenMaterials[] getRewriteChildrenMaterials() {
            ArrayList<Long> handlers = nGetRewriteChildrenMaterials(nativeHandler);
            int size = handlers.size();
            LFRewriteChildrenMaterials[] array = new LFRewriteChildrenMaterials[size];
            for (int i = 0; i < size; i++) {
                array[i] = new LFRewriteChildrenMaterials(handlers.get(i));
            }
            return array;
        }

        public void setEffectAlpha(double effectAlpha) {
            nSetEffectAlpha(nativeHandler, effectAlpha);
        }

        public void setEffectStroke(double effectStroke) {
            nSetEffectStroke(nativeHandler, effectStroke);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        public void setIsRewriteEffect(boolean isRewriteEffect) {
            nSetIsRewriteEffect(nativeHandler, isRewriteEffect);
        }

        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * Replaces the child list on the engine side with the handles of the given wrappers,
         * keeping their order.
         */
        public void setRewriteChildrenMaterials(LFRewriteChildrenMaterials[] materialsArray) {
            // A null or empty array is still sent, as a zero-length handle array, rather than
            // skipped, so the engine is told the list is empty instead of keeping the old one.
            if (materialsArray == null || materialsArray.length == 0) {
                nSetRewriteChildrenMaterials(nativeHandler, new long[0]);
                return;
            }
            long[] handles = new long[materialsArray.length];
            for (int i = 0; i < materialsArray.length; i++) {
                LFRewriteChildrenMaterials m = materialsArray[i];
                // A null element keeps its slot and is sent as handle 0; for example, three
                // wrappers with the middle one null send {h0, 0, h2}.
                handles[i] = (m != null) ? m.nativeHandler : 0;
            }
            nSetRewriteChildrenMaterials(nativeHandler, handles);
        }

        /**
         * Each private method below takes the handle as an explicit argument and is called by the
         * public wrapper method of the matching name.
         */
        private void nDestroy(long nativeHandler) { }

        private double nGetEffectAlpha(long nativeHandler) { return 0; }

        private double nGetEffectStroke(long nativeHandler) { return 0; }

        private boolean nGetEnable(long nativeHandler) { return false; }

        private boolean nGetIsRewriteEffect(long nativeHandler) { return false; }

        private long nGetMaterialId(long nativeHandler) { return 0; }

        private String nGetModular(long nativeHandler) { return null; }

        private ArrayList<Long> nGetRewriteChildrenMaterials(long nativeHandler) { return null; }

        private void nSetEffectAlpha(long nativeHandler, double effectAlpha) { }

        private void nSetEffectStroke(long nativeHandler, double effectStroke) { }

        private void nSetEnable(long nativeHandler, boolean enable) { }

        private void nSetIsRewriteEffect(long nativeHandler, boolean isRewriteEffect) { }

        private void nSetMaterialId(long nativeHandler, long materialId) { }

        private void nSetModular(long nativeHandler, String modular) { }

        private void nSetRewriteChildrenMaterials(long nativeHandler, long[] handles) { }
    }

    /**
     * Wrapper for one child material entry. Unlike the modular wrapper above, it can request a
     * brand-new engine record through create.
     */
    public static class LFRewriteChildrenMaterials {
        private long nativeHandler;

        public LFRewriteChildrenMaterials(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Wraps whatever handle nCreate returns, 0 included, so the result is never null. A failed
         * creation shows up only as getNativeHandler() == 0 on the returned wrapper.
         */
        public static LFRewriteChildrenMaterials create() {
            long nativeHandler = nCreate();
            return new LFRewriteChildrenMaterials(nativeHandler);
        }

        /**
         * Uses the same once-only release as the modular wrapper: the handle is zeroed, so
         * repeated calls and finalize skip nDestroy.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Equality depends only on the handle, as in the modular wrapper.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LFRewriteChildrenMaterials)) return false;
            LFRewriteChildrenMaterials that = (LFRewriteChildrenMaterials) o;
            return nativeHandler == that.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Uses the same high/low XOR fold of the handle as the modular wrapper, which keeps it
            // consistent with equals.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Calls destroy, and the superclass finalizer runs even if destroy throws.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public String getColor() {
            return nGetColor(nativeHandler);
        }

        public double getMargin() {
            return nGetMargin(nativeHandler);
        }

        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public int getMaterialType() {
            return nGetMaterialType(nativeHandler);
        }

        public int getProtectType() {
            return nGetProtectType(nativeHandler);
        }

        public double getStroke() {
            return nGetStroke(nativeHandler);
        }

        /**
         * Wraps the returned handle in a new LFTextData.LFTextModular on every call, with no check
         * for 0. The result is therefore never null, even when the engine reports no text feature.
         */
        public LFTextData.LFTextModular getTextFeature() {
            long handle = nGetTextFeature(nativeHandler);
            return new LFTextData.LFTextModular(handle);
        }

        public void setColor(String color) {
            nSetColor(nativeHandler, color);
        }

        public void setMargin(double margin) {
            nSetMargin(nativeHandler, margin);
        }

        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        public void setMaterialType(int materialType) {
            nSetMaterialType(nativeHandler, materialType);
        }

        public void setProtectType(int protectType) {
            nSetProtectType(nativeHandler, protectType);
        }

        public void setStroke(double stroke) {
            nSetStroke(nativeHandler, stroke);
        }

        /**
         * A null argument is ignored, so the current text feature stays in place; null does not
         * clear it.
         */
        public void setTextFeature(LFTextData.LFTextModular textFeature) {
            if (textFeature != null) {
                nSetTextFeature(nativeHandler, textFeature.getNativeHandler());
            }
        }

        /**
         * Static because create calls it before any instance exists.
         */
        private static long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private String nGetColor(long nativeHandler) { return null; }

        private double nGetMargin(long nativeHandler) { return 0; }

        private long nGetMaterialId(long nativeHandler) { return 0; }

        private int nGetMaterialType(long nativeHandler) { return 0; }

        private int nGetProtectType(long nativeHandler) { return 0; }

        private double nGetStroke(long nativeHandler) { return 0; }

        private long nGetTextFeature(long nativeHandler) { return 0; }

        private void nSetColor(long nativeHandler, String color) { }

        private void nSetMargin(long nativeHandler, double margin) { }

        private void nSetMaterialId(long nativeHandler, long materialId) { }

        private void nSetMaterialType(long nativeHandler, int materialType) { }

        private void nSetProtectType(long nativeHandler, int protectType) { }

        private void nSetStroke(long nativeHandler, double stroke) { }

        private void nSetTextFeature(long nativeHandler, long handle) { }
    }
}
