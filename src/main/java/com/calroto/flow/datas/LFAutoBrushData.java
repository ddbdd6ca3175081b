package com.calroto.flow.datas;

import java.util.ArrayList;

/**
 * Each nested class wraps one native object through a long handle; a handle of 0 means there is no
 * native object or it has already been destroyed.
 */
public class LFAutoBrushData {

    public static class LFAutoBrushModular {
        private long nativeHandler;

        public LFAutoBrushModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Setting the handle to 0 after nDestroy makes repeat calls no-ops, so the finalizer does
         * not free the object a second time after an explicit destroy.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Equality is by native handle, so separate wrappers of the same native object are equal,
         * and two destroyed wrappers (both 0) are equal too.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LFAutoBrushModular)) return false;
            LFAutoBrushModular modular = (LFAutoBrushModular) o;
            return nativeHandler == modular.nativeHandler;
        }

        /**
         * The finally block lets Object.finalize run even if destroy throws.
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

        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Each call builds new wrappers, one per handle in the native list, in list order. Each
         * wrapper's finalizer destroys its own handle.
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
         * A null or empty array is sent as an empty handle array. Null elements become 0, so the
         * length is kept: [a, null, b] gives [a's handle, 0, b's handle].
         */
        public void setRewriteChildrenMaterials(LFRewriteChildrenMaterials[] materialsArray) {
            if (materialsArray == null || materialsArray.length == 0) {
                nSetRewriteChildrenMaterials(nativeHandler, new long[0]);
                return;
            }
            long[] handles = new long[materialsArray.length];
            for (int i = 0; i < materialsArray.length; i++) {
                LFRewriteChildrenMaterials m = materialsArray[i];
                handles[i] = (m != null) ? m.nativeHandler : 0;
            }
            nSetRewriteChildrenMaterials(nativeHandler, handles);
        }

        private native void nDestroy(long nativeHandler);

        private native double nGetEffectAlpha(long nativeHandler);

        private native double nGetEffectStroke(long nativeHandler);

        private native boolean nGetEnable(long nativeHandler);

        private native boolean nGetIsRewriteEffect(long nativeHandler);

        private native long nGetMaterialId(long nativeHandler);

        private native String nGetModular(long nativeHandler);

        private native ArrayList<Long> nGetRewriteChildrenMaterials(long nativeHandler);

        private native void nSetEffectAlpha(long nativeHandler, double effectAlpha);

        private native void nSetEffectStroke(long nativeHandler, double effectStroke);

        private native void nSetEnable(long nativeHandler, boolean enable);

        private native void nSetIsRewriteEffect(long nativeHandler, boolean isRewriteEffect);

        private native void nSetMaterialId(long nativeHandler, long materialId);

        private native void nSetModular(long nativeHandler, String modular);

        private native void nSetRewriteChildrenMaterials(long nativeHandler, long[] handles);
    }

    public static class LFRewriteChildrenMaterials {
        private long nativeHandler;

        public LFRewriteChildrenMaterials(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * The handle from nCreate is wrapped as is. A 0 result is not turned into null.
         */
        public static LFRewriteChildrenMaterials create() {
            long nativeHandler = nCreate();
            return new LFRewriteChildrenMaterials(nativeHandler);
        }

        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LFRewriteChildrenMaterials)) return false;
            LFRewriteChildrenMaterials that = (LFRewriteChildrenMaterials) o;
            return nativeHandler == that.nativeHandler;
        }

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
         * This always returns a wrapper, even when the native handle is 0.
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
         * A null argument is ignored, so the current text feature stays unchanged.
         */
        public void setTextFeature(LFTextData.LFTextModular textFeature) {
            if (textFeature != null) {
                nSetTextFeature(nativeHandler, textFeature.getNativeHandler());
            }
        }

        private static native long nCreate();

        private native void nDestroy(long nativeHandler);

        private native String nGetColor(long nativeHandler);

        private native double nGetMargin(long nativeHandler);

        private native long nGetMaterialId(long nativeHandler);

        private native int nGetMaterialType(long nativeHandler);

        private native int nGetProtectType(long nativeHandler);

        private native double nGetStroke(long nativeHandler);

        private native long nGetTextFeature(long nativeHandler);

        private native void nSetColor(long nativeHandler, String color);

        private native void nSetMargin(long nativeHandler, double margin);

        private native void nSetMaterialId(long nativeHandler, long materialId);

        private native void nSetMaterialType(long nativeHandler, int materialType);

        private native void nSetProtectType(long nativeHandler, int protectType);

        private native void nSetStroke(long nativeHandler, double stroke);

        private native void nSetTextFeature(long nativeHandler, long handle);
    }
}
