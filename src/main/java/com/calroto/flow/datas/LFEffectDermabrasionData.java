// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Groups two handle wrappers over native objects: DermabrasionModular, which carries an enable
 * flag, a modular string and an ordered set of models, and DermabrasionModel, which exposes three
 * per-model settings.
 */
public class LFEffectDermabrasionData {

    /**
     * Wraps one native modular object by its handle. Every getter and setter forwards that handle
     * to a private static call, so the Java object keeps no state besides the handle.
     */
    public static class DermabrasionModular {

        /**
         * Handle of the native object; 0 means none or already released, and destroy relies on
         * that value.
         */
        private long nativeHandler = 0;

        public DermabrasionModular(long handler) {
            nativeHandler = handler;

        }

        /**
         * Releases the native object once, then zeros the handle so that a second call, or the
         * later call from finalize, sees 0 and does nothing.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Identity is the handle value, so two distinct wrappers of one native object compare
         * equal; after destroy every wrapper holds 0, so all destroyed wrappers are equal to each
         * other.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;

            if (!(obj instanceof DermabrasionModular))
                return false;

            DermabrasionModular other = (DermabrasionModular)obj;
            return nativeHandler == other.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit handle into an int by XOR of its high and low halves, which stays
            // consistent with equals; for example handle 0x100000002 gives 1 ^ 2 = 3.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            // Runs destroy before the superclass finalizer; the finally block makes super.finalize
            // run even if destroy throws.
            try {
                this.destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * Builds fresh DermabrasionModel wrappers, one per pointer and in the order the native
         * call returns them. It returns null rather than an empty array when the pointer array is
         * null, so callers must check for null.
         */
        public DermabrasionModel[] getInfo() {

            long[] long_arr = nGetInfoPointers(nativeHandler);
            if (long_arr == null) {
                return null;
            }

            DermabrasionModel[] all_info = new DermabrasionModel[long_arr.length];
            for (int i = 0; i < long_arr.length; i++) {
                DermabrasionModel item = new DermabrasionModel(long_arr[i]);
                all_info[i] = item;
            }

            return all_info;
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

        public void setEnable(boolean isEnable) {
            nSetEnable(nativeHandler, isEnable);
        }

        /**
         * Sends only the handles, in array order, to the native side. A null array or a null
         * element throws NullPointerException before any native call, and an empty array sends an
         * empty handle list.
         */
        public void setInfo(DermabrasionModel[] all_info) {

            long[] long_arr = new long[all_info.length];

            for (int i = 0; i < all_info.length; i++) {
                // Reads the nested class's private field directly, which Java allows between
                // classes nested in the same outer class.
                long_arr[i] = all_info[i].nativeHandler;
            }

            nSetInfo(nativeHandler, long_arr);

        }

        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        private static void nDestroy(long pMaterialInfo) { }
        private static long[] nGetInfoPointers(long pDermabrasionModular) { return null; }
        private static String nGetModular(long pDermabrasionModular) { return null; }
        private static boolean nIsEnable(long pDermabrasionModular) { return false; }
        private static void nSetEnable(long pDermabrasionModular, boolean is) { }
        private static void nSetInfo(long pDermabrasionModular, long[] info_arr) { }
        private static void nSetModular(long pDermabrasionModular, String modular) { }

    }

    /**
     * Wraps one native model the same way: identity by handle, released once by destroy or by
     * finalize, with every getter and setter forwarding the handle.
     */
    public static class DermabrasionModel {

        private long nativeHandler;

        public DermabrasionModel(long handler) {
            nativeHandler = handler;
        }

        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;

            if (!(obj instanceof DermabrasionModel))
                return false;

            DermabrasionModel other = (DermabrasionModel)obj;
            return nativeHandler == other.nativeHandler;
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
         * None of the accessors below check for a zero handle, so after destroy they still reach
         * the native call with 0.
         */
        public double getAutoParam() {
            return nGetAutoParam(nativeHandler);
        }

        public int getOptType() {
            return nGetOptType(nativeHandler);
        }

        public int getSmoothType() {
            return nGetSmoothType(nativeHandler);
        }

        public void setAutoParam(double value) {
            nSetAutoParam(nativeHandler, value);
        }

        public void setOptType(int opt) {
            nSetOptType(nativeHandler, opt);
        }

        public void setSmoothType(int type) {
            nSetSmoothType(nativeHandler, type);
        }

        private static void nDestroy(long pDermabrasionModel) { }
        private static double nGetAutoParam(long pDermabrasionModel) { return 0; }
        private static int nGetOptType(long pDermabrasionModel) { return 0; }
        private static int nGetSmoothType(long pDermabrasionModel) { return 0; }
        private static void nSetAutoParam(long pDermabrasionModel, double auto_param) { }
        private static void nSetOptType(long pDermabrasionModel, int opt_type) { }
        private static void nSetSmoothType(long pDermabrasionModel, int smooth_type) { }

    }

}
