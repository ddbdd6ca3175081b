// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper around a native handle: its properties are read and written by passing that handle to
 * the static n* methods, and equality and hashing depend on the handle alone.
 */
public class LFStraightLegsAIGCRequestResult
{
    /**
     * Handle of the native object, where 0 means none; destroy resets it to 0, so a second destroy
     * or a later finalize skips nDestroy.
     */
    private long nativeHandler = 0;

    public LFStraightLegsAIGCRequestResult()
    {
        nativeHandler = nCreate();
    }

    public void destroy()
    {
        if (nativeHandler != 0)
        {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof LFStraightLegsAIGCRequestResult)) return false;
        LFStraightLegsAIGCRequestResult that = (LFStraightLegsAIGCRequestResult) obj;
        // Two wrappers are equal when they hold the same handle, so two wrappers both holding 0
        // also compare equal.
        return this.nativeHandler == that.nativeHandler;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into 32 bits by XORing the high half into the low half; e.g.
        // handle 0x100000002 gives 1 ^ 2 = 3.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    @Override
    public void finalize() throws Throwable
    {
        try
        {
            // Releases the handle if destroy was never called; the finally block still runs the
            // superclass finalize if this throws.
            destroy();
        }
        finally
        {
            super.finalize();
        }
    }

    // ------------------------------------------------------------------------
    // 只读属性区
    // ------------------------------------------------------------------------

    public int[] getBboxLoc()
    {
        int[] retValue = nGetBboxLoc(nativeHandler);
        // A null from the native side becomes an empty array, so callers never receive null.
        return retValue == null ? new int[0] : retValue;
    }

    public List<LFImageWithPath> getImageList()
    {
        List<LFImageWithPath> retValue = new ArrayList<LFImageWithPath>();
        // Each long is the handle of one image; zero handles are skipped, and each other handle is
        // wrapped in a new LFImageWithPath.
        long[] retValueNative = nGetImageList(nativeHandler);
        if (retValueNative == null) return retValue;

        for (long tempHandler : retValueNative)
        {
            if (tempHandler == 0) continue;
            retValue.add(new LFImageWithPath(tempHandler));
        }
        return retValue;
    }

    public long getNativeHandler() { return nativeHandler; }

    /**
     * Wraps an existing handle without calling nCreate; this wrapper's destroy or finalize will
     * still pass that handle to nDestroy.
     */
    public LFStraightLegsAIGCRequestResult(long nativeHandler) { this.nativeHandler = nativeHandler; }

    // ------------------------------------------------------------------------
    // 可读可写属性区
    // ------------------------------------------------------------------------

    public void setBboxLoc(int[] newBboxLoc) { nSetBboxLoc(nativeHandler, newBboxLoc); }

    /**
     *
     * 图片列表
     */
    public void setImageList(List<LFImageWithPath> newImageList)
    {
        // 检查空集合
        if (newImageList == null || newImageList.isEmpty()) { nSetImageList(nativeHandler, null); return; }

        // java对象数据准备
        long[] newImageListNative = new long[newImageList.size()];
        // i counts the handles actually kept; null elements and zero handles are skipped without
        // leaving a gap.
        int i = 0;
        for (LFImageWithPath tempNewImage : newImageList)
        {
            if (tempNewImage == null) continue;
            long tempNativeHandler = tempNewImage.getNativeHandler();
            if (tempNativeHandler == 0) continue;
            newImageListNative[i] = tempNativeHandler;
            i++;
        }

        // jni 调用开始,需要检查集合元素数量与实际准备元素数量是否相等
        if (i == 0) { nSetImageList(nativeHandler, null); return; }

        // Trims the array when entries were skipped; e.g. a list of 3 with one null gives i = 2
        // and an array of length 2, with no trailing 0.
        if (i < newImageList.size())
        {
            long[] newImageListNative2 = new long[i];
            System.arraycopy(newImageListNative, 0, newImageListNative2, 0, i);
            newImageListNative = newImageListNative2;
        }
        nSetImageList(nativeHandler, newImageListNative);
    }

    // ------------------------------------------------------------------------
    // jni 内部私有函数区
    // ------------------------------------------------------------------------

    private static long nCreate() { return 0; }

    /**
     * The body is empty, so destroy only clears the Java field.
     */
    private static void nDestroy(long thiz) { }

    // int[]
    private static int[] nGetBboxLoc(long thiz) { return null; }

    private static void nSetBboxLoc(long thiz, int[] newBboxLoc) { }

    // ---- 图片列表
    // LFImageWithPath[]
    private static long[] nGetImageList(long thiz) { return null; }

    /**
     * Receives the trimmed array, or null for an empty list; the body is empty, so getImageList
     * still returns an empty list.
     */
    private static void nSetImageList(long thiz, long[] newImageList) { }
}
