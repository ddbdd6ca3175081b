// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Groups the filter wrappers. Each one holds a native handle, and a handle of 0 means it has none or
 * has been destroyed.
 */
public class LFFilterData {

    /**
     * Wraps a native filter module by its handle, which destroy() or finalize() frees once.
     */
    static public class LFFilterModular {

        private long nativeHandler;

        public LFFilterModular(long handler) {
            nativeHandler = handler;
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        public void destroy() {
            if (nativeHandler != 0) {
                nModularDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof LFFilterModular))
                return false;
            return nativeHandler == ((LFFilterModular) o).nativeHandler;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(nativeHandler);
        }

        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        private static void nModularDestroy(long handler) { }
    }

    /**
     * Runtime data of the "filter" layer; adopts an existing handle, which destroy() frees once.
     */
    public static class LFFilterRuntimeData extends LFBaseRuntimeData {

        public LFFilterRuntimeData(long handler) {
            super(handler);
        }

        @Override
        public String getLayerName() {
            return "filter";
        }

        @Override
        public void destroy() {
            if (nativeHandler != 0) {
                nDataDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof LFFilterRuntimeData))
                return false;
            return nativeHandler == ((LFFilterRuntimeData) o).nativeHandler;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(nativeHandler);
        }

        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        private static void nDataDestroy(long handler) { }
    }
}
