// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

import java.util.Map;

/**
 * @note LF网络链路Header数据
 * 封装网络链路上报Header数据
 * 部分数据为字符串
 */
public class LFNetHeader {
    /**
     * Handle of the native header, 0 after destroy. No accessor here checks for 0, so calls after
     * destroy still pass 0 to native code.
     */
    private long nativeHandler;

    /**
     * Gets its handle from nCreate; the long constructor below adopts one instead.
     */
    public LFNetHeader() {
        nativeHandler = nCreate();
    }

    /**
     * Zeroes the handle after release so a second destroy or the later finalize does nothing.
     */
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFNetHeader)) return false;

        LFNetHeader lhs = (LFNetHeader) obj;
        // Equal when both wrap the same handle; all released headers compare equal, since their
        // handle is 0.
        return nativeHandler == lhs.nativeHandler;
    }

    @Override
    public int hashCode() {
        // Xors the two halves of the handle: 0x0000000100000002 hashes to 3, so equal handles give
        // equal hashes.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    @Override
    public void finalize() throws Throwable {
        // destroy runs first and super.finalize sits in finally, so the parent's finalize still
        // runs if destroy throws.
        try {
            destroy();
        }  finally {
            super.finalize();
        }
    }

    /**
     * Getter 字符串
     * @return 对应成员值
     */
    public String getAppId() {
        // Each getter returns the native string as is, which may be null; nothing is cached on the
        // Java side.
        return nGetAppId(nativeHandler);
    }

    public String getCountryId() {
        return nGetCountryId(nativeHandler);
    }

    public String getEntrance() {
        return nGetEntrance(nativeHandler);
    }

    public String getExtInfo() {
        return nGetExtInfo(nativeHandler);
    }

    public String getGid() {
        return nGetGid(nativeHandler);
    }

    public String getLevel1() {
        return nGetLevel1(nativeHandler);
    }

    public String getLevel2() {
        return nGetLevel2(nativeHandler);
    }

    public String getLevel3() {
        return nGetLevel3(nativeHandler);
    }

    public String getLevel4() {
        return nGetLevel4(nativeHandler);
    }

    public long getNativeHandler() { return nativeHandler; }

    public String getOsType() {
        return nGetOsType(nativeHandler);
    }

    public String getRecordID() {
        return nGetRecordID(nativeHandler);
    }

    /**
     * Getter
     * @return 统计数据Map
     */
    public Map<String, String> getStatistics() {
        // The Map comes straight from native code and may be null.
        return nGetStatistics(nativeHandler);
    }

    /**
     * Setter 字符串
     * @param value 对应成员值
     */
    public void setAppId(String value) {
        // Each setter forwards its value, null included, to the native field without checks.
        nSetAppId(nativeHandler, value);
    }

    public void setCountryId(String value) {
        nSetCountryId(nativeHandler, value);
    }

    public void setEntrance(String value) {
        nSetEntrance(nativeHandler, value);
    }

    public void setExtInfo(String value) {
        nSetExtInfo(nativeHandler, value);
    }

    public void setGid(String value) {
        nSetGid(nativeHandler, value);
    }

    public void setLevel1(String value) {
        nSetLevel1(nativeHandler, value);
    }

    public void setLevel2(String value) {
        nSetLevel2(nativeHandler, value);
    }

    public void setLevel3(String value) {
        nSetLevel3(nativeHandler, value);
    }

    public void setLevel4(String value) {
        nSetLevel4(nativeHandler, value);
    }

    public void setOsType(String value) {
        nSetOsType(nativeHandler, value);
    }

    public void setRecordID(String value) {
        nSetRecordID(nativeHandler, value);
    }

    /**
     * 设置统计数据
     * @param statistics 统计数据Map
     */
    public void setStatistics(Map<String, String> statistics) {
        // Forwards the map reference itself; no copy is made here.
        nSetStatistics(nativeHandler, statistics);
    }

    /**
     * Adopts an existing handle; destroy and finalize will pass it to nDestroy like one from
     * nCreate.
     */
    public LFNetHeader(long nH) {
        nativeHandler = nH;
    }

    private long nCreate() { return 0; }
    private void nDestroy(long nH) { }

    private String nGetAppId(long nH) { return null; }
    private String nGetCountryId(long nH) { return null; }
    private String nGetEntrance(long nH) { return null; }
    private String nGetExtInfo(long nH) { return null; }
    private String nGetGid(long nH) { return null; }
    private String nGetLevel1(long nH) { return null; }
    private String nGetLevel2(long nH) { return null; }
    private String nGetLevel3(long nH) { return null; }
    private String nGetLevel4(long nH) { return null; }
    private String nGetOsType(long nH) { return null; }
    private String nGetRecordID(long nH) { return null; }
    private Map<String, String> nGetStatistics(long nH) { return null; }

    private void nSetAppId(long nH, String value) { }
    private void nSetCountryId(long nH, String value) { }
    private void nSetEntrance(long nH, String value) { }
    private void nSetExtInfo(long nH, String value) { }
    private void nSetGid(long nH, String value) { }
    private void nSetLevel1(long nH, String value) { }
    private void nSetLevel2(long nH, String value) { }
    private void nSetLevel3(long nH, String value) { }
    private void nSetLevel4(long nH, String value) { }
    private void nSetOsType(long nH, String value) { }
    private void nSetRecordID(long nH, String value) { }
    private void nSetStatistics(long nH, Map<String, String> value) { }
}
