// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.ArrayList;

/**
 * The outer class has no state of its own and only groups the two static nested wrapper classes.
 */
public class LFAutoBeautyData {
    /**
     * Has no no-argument constructor, so each instance wraps a handle it is given, and its destroy
     * or finalize frees that handle.
     */
    public static class LFAutoBeautyModular {
        private long nativeHandler = 0;

        public LFAutoBeautyModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        public void destroy() {
            // Zeroing the handle after nDestroy keeps a second destroy or finalize from freeing it
            // again.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        public boolean equals(Object _other) {
            if (this == _other) {
                return true;
            }

            if (!(_other instanceof LFAutoBeautyModular)) {
                return false;
            }

            LFAutoBeautyModular other = (LFAutoBeautyModular) _other;
            // Equality rests only on the handle, as in the other wrappers.
            return this.nativeHandler == other.nativeHandler;
        }

        @Override
        public int hashCode() {
            // XOR of the handle's high and low 32-bit halves, consistent with equals.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            try {
                // Delegates to destroy, so an earlier explicit destroy makes this a no-op.
                destroy();
            } finally {
                super.finalize();
            }
        }

        public boolean getEnable() {
            return getEnable(nativeHandler);
        }

        public AutoBeautyMode[] getModes() {
            ArrayList<Long> nativeInfo = getModes(nativeHandler);
            // The array has exactly the list's size, and each element, including 0, becomes an
            // AutoBeautyMode at the same index.
            int nativeInfoSize = nativeInfo.size();
            AutoBeautyMode[] result = new AutoBeautyMode[nativeInfoSize];
            for (int i = 0; i < nativeInfoSize; ++i) {
                result[i] = new AutoBeautyMode(nativeInfo.get(i));
            }

            return result;
        }

        public String getModular() {
            return getModular(nativeHandler);
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        public void setEnable(boolean _enable) {
            setEnable(nativeHandler, _enable);
        }

        public void setModes(AutoBeautyMode[] _modes) {
            // Passes the array of wrapper objects itself to the native side, not a list of their
            // handles.
            setModes(nativeHandler, _modes);
        }

        public void setModular(String _modular) {
            setModular(nativeHandler, _modular);
        }

        private void nDestroy(long handler) { }
        private boolean getEnable(long handler) { return false; }
        private ArrayList<Long> getModes(long handler) { return null; }
        private String getModular(long handler) { return null; }

        private void setEnable(long handler, boolean _enable) { }
        private void setModes(long handler, AutoBeautyMode[] _modes) { }
        private void setModular(long handler, String _modular) { }
    }
    
    public static class AutoBeautyMode {
        /**
         * Handle of the native mode object; 0 after destroy or when none exists.
         */
        private long nativeHandler = 0;

        public AutoBeautyMode() {
            // Creates a fresh native object; the long constructor wraps one that already exists.
            this.nativeHandler = nCreate();
        }

        public void destroy() {
            // Idempotent for the same reason as in the modular class: the handle is reset to 0
            // once freed.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        public boolean equals(Object _other) {
            if (this == _other) {
                return true;
            }

            if (!(_other instanceof AutoBeautyMode)) {
                return false;
            }

            AutoBeautyMode other = (AutoBeautyMode) _other;
            // Two modes are equal when they share a handle, whatever their material id or value.
            return this.nativeHandler == other.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            try {
                // Frees the handle through destroy, so every AutoBeautyMode, including those built
                // by getModes, destroys its own handle when finalized.
                destroy();
            } finally {
                super.finalize();
            }
        }

        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public int getValue() {
            return nGetValue(nativeHandler);
        }

        public void setMaterialId(long _materialId) {
            nSetMaterialId(nativeHandler, _materialId);
        }

        public void setValue(int _value) {
            nSetValue(nativeHandler, _value);
        }

        /**
         * Takes over an existing handle without calling nCreate.
         */
        public AutoBeautyMode(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }
        
        private long nCreate() { return 0; }
        private void nDestroy(long handler) { }
        private int nGetValue(long handler) { return 0; }
        private long nGetMaterialId(long handler) { return 0; }
        private void nSetMaterialId(long _handler, long _materialId) { }
        private void nSetValue(long _handler, int _value) { }
    }
}
