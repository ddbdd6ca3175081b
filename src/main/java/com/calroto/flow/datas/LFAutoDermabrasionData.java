// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Pairs an info record holding three int levels with a modular record holding an enable flag, a
 * name string and a link to one info record by handle.
 */
public class LFAutoDermabrasionData {

    /**
     * Wrapper for the three level values. Its native helpers are static and receive the handle as
     * an argument.
     */
    public static class AutoDermabrasionInfo {
        private long nativeHandler;

        public AutoDermabrasionInfo(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Returns null when the engine hands back handle 0, so a non-null result always wraps a
         * nonzero handle.
         */
        public static AutoDermabrasionInfo create() {
            long nativeHandler = nCreate();
            if (nativeHandler == 0) {
                return null;
            }
            return new AutoDermabrasionInfo(nativeHandler);
        }

        /**
         * Releases the record at most once; zeroing the handle makes repeated calls and finalize
         * skip nDestroy.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Two wrappers are equal when they hold the same handle, so two wrappers of one record
         * compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AutoDermabrasionInfo)) return false;
            AutoDermabrasionInfo that = (AutoDermabrasionInfo) o;
            return nativeHandler == that.nativeHandler;
        }

        /**
         * XOR of the high and low 32 bits of the handle; handle 0x100000002 gives 3.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Calls destroy under try/finally, so the superclass finalizer always runs.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public int getBodyLevel() {
            return nGetBodyLevel(nativeHandler);
        }

        public int getFaceLevel() {
            return nGetFaceLevel(nativeHandler);
        }

        public int getSmoothType() {
            return nGetSmoothType(nativeHandler);
        }

        public void setBodyLevel(int bodyLevel) {
            nSetBodyLevel(nativeHandler, bodyLevel);
        }

        public void setFaceLevel(int faceLevel) {
            nSetFaceLevel(nativeHandler, faceLevel);
        }

        public void setSmoothType(int smoothType) {
            nSetSmoothType(nativeHandler, smoothType);
        }


        private static long nCreate() { return 0; }

        private static void nDestroy(long nativeHandler) { }

        private static int nGetBodyLevel(long nativeHandler) { return 0; }

        private static int nGetFaceLevel(long nativeHandler) { return 0; }

        private static int nGetSmoothType(long nativeHandler) { return 0; }

        private static void nSetBodyLevel(long nativeHandler, int autoLevel) { }

        private static void nSetFaceLevel(long nativeHandler, int autoLevel) { }

        private static void nSetSmoothType(long nativeHandler, int smoothType) { }
    }


    /**
     * Wrapper for the modular record. getInfo and setInfo link it to an AutoDermabrasionInfo by
     * passing handles, not values.
     */
    public static class AutoDermabrasionModular {
        private long nativeHandler;

        public AutoDermabrasionModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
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
            if (!(o instanceof AutoDermabrasionModular)) return false;
            AutoDermabrasionModular modular = (AutoDermabrasionModular) o;
            return nativeHandler == modular.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * Reads the linked info handle and returns null when it is 0. Otherwise it returns a new
         * wrapper on each call, and these wrappers compare equal by handle.
         */
        public AutoDermabrasionInfo getInfo() {
            // The local variable shadows the field, hence the this prefix to pass this record's
            // own handle.
            long nativeHandler = nGetInfoPointer(this.nativeHandler);
            if (nativeHandler == 0) {
                return null;
            }
            return new AutoDermabrasionInfo(nativeHandler);
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * Passes only the info's handle, so the argument must be non-null. An info that has
         * already been destroyed sends handle 0.
         */
        public void setInfo(AutoDermabrasionInfo autoDermabrasionInfo) {
            nSetInfo(nativeHandler, autoDermabrasionInfo.nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        private static void nDestroy(long nativeHandler) { }

        private static long nGetInfoPointer(long nativeHandler) { return 0; }

        private static String nGetModular(long nativeHandler) { return null; }

        private static boolean nIsEnable(long nativeHandler) { return false; }

        private static void nSetEnable(long nativeHandler, boolean enable) { }

        private static void nSetInfo(long nativeHandler, long autoDermabrasionInfo) { }

        private static void nSetModular(long nativeHandler, String str) { }
    }

}
