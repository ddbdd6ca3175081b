// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

public class LFAutoColorCorrectData {

    /**
     * Wrapper for one engine handle that stores an enable flag. It can wrap an existing handle or,
     * through the no-argument constructor, ask the engine for a new one.
     */
    public static class LFAutoColorCorrectModular {
        private long nativeHandler;

        public LFAutoColorCorrectModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Releases the record at most once and zeroes the handle, so a later finalize skips the
         * release.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof LFAutoColorCorrectModular)) {
                return false;
            }
            LFAutoColorCorrectModular that = (LFAutoColorCorrectModular) o;
            return this.nativeHandler == that.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Unlike destroy, this calls the superclass finalizer first and does not zero the handle.
         * It still skips handle 0, so a wrapper already passed to destroy is not released again.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
            }
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        public boolean isEnable() {
            return nGetEnable(nativeHandler);
        }

        public void setEnable(boolean enabled) {
            nSetEnable(nativeHandler, enabled);
        }

        /**
         * The field already starts at 0; whatever nCreate returns replaces it, and a 0 result
         * leaves a wrapper on which destroy does nothing.
         */
        public LFAutoColorCorrectModular() {
            nativeHandler = 0;
            nativeHandler = nCreate();
        }

        private long nCreate() { return 0; }

        private void nDestroy(long nativeHandler) { }

        private boolean nGetEnable(long nativeHandler) { return false; }

        private void nSetEnable(long nativeHandler, boolean enabled) { }
    }

}
