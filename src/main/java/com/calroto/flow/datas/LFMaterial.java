// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;


/**
 * LFMaterial wraps one long handle. Each public getter and setter calls a private overload of the
 * same name with the handle added as the first argument.
 */
public class LFMaterial {

    private long nativeHandler = 0;

    public LFMaterial() {
        // nCreate returns 0, so an instance built this way holds handle 0.
        nativeHandler = nCreate();
    }

    /**
     * An adopted handle is later passed to nDestroy by finalize.
     */
    public LFMaterial(long handler) {
        nativeHandler = handler;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFMaterial)) return false;
        LFMaterial that = (LFMaterial) o;
        // Equality depends on the handle value only.
        return nativeHandler == that.nativeHandler;
    }

    @Override
    public int hashCode() {
        // This is the Long.hashCode fold, consistent with equals.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // There is no public destroy, so finalize is the only place the handle is released,
            // and only when the garbage collector finalizes the wrapper. super.finalize runs even
            // if nDestroy throws.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
            }
            nativeHandler = 0;
        } finally {
            super.finalize();
        }
    }

    public long getMaterialId() {
        // The call resolves to the private two-argument overload by arity, not by recursion.
        return getMaterialId(nativeHandler);
    }

    public void setMaterialId(long tag) {
        setMaterialId(nativeHandler, tag);
    }

    public String getUrl() {
        return getUrl(nativeHandler);
    }

    public void setUrl(String url) {
        setUrl(nativeHandler, url);
    }

    public long getModuleId() {
        return getModuleId(nativeHandler);
    }

    public void setModuleId(long moduleId) {
        setModuleId(nativeHandler, moduleId);
    }

    public long getCategoryId() {
        return getCategoryId(nativeHandler);
    }

    public void setCategoryId(long categoryId) {
        setCategoryId(nativeHandler, categoryId);
    }

    public long getSubCategoryId() {
        return getSubCategoryId(nativeHandler);
    }

    public void setSubCategoryId(long subCategoryId) {
        setSubCategoryId(nativeHandler, subCategoryId);
    }

    public String getContentDir() {
        return getContentDir(nativeHandler);
    }

    public void setContentDir(String contentDir) {
        // Null and empty strings skip trimming and are forwarded as they are. "/" starts with '/',
        // so it is kept.
        if (contentDir != null && !contentDir.isEmpty()) {
            // The trailing '/' is cut only when the value lacks a leading '/' but ends in '/'. For
            // example "a/b/" qualifies, while "/a/b/" and "a/b" do not.
            if (contentDir.charAt(0) != '/' && contentDir.charAt(contentDir.length() - 1) == '/') {
                // Only one trailing slash is removed. For example, "a//" becomes "a/".
                contentDir = contentDir.substring(0, contentDir.length() - 1);
            }
        }
        setContentDir(nativeHandler, contentDir);
    }

    private long nCreate() { return 0; }

    private void nDestroy(long nativeHandler) { }

    /**
     * The private getters return 0 or null, so every public getter reads back 0 or null whatever
     * was set.
     */
    private long getMaterialId(long nativeHandler) { return 0; }

    private void setMaterialId(long nativeHandler, long tag) { }

    private String getUrl(long nativeHandler) { return null; }

    private void setUrl(long nativeHandler, String url) { }

    private long getModuleId(long nativeHandler) { return 0; }

    private void setModuleId(long nativeHandler, long moduleId) { }

    private long getCategoryId(long nativeHandler) { return 0; }

    private void setCategoryId(long nativeHandler, long categoryId) { }

    private long getSubCategoryId(long nativeHandler) { return 0; }

    private void setSubCategoryId(long nativeHandler, long subCategoryId) { }

    private String getContentDir(long nativeHandler) { return null; }

    private void setContentDir(long nativeHandler, String contentDir) { }
}
