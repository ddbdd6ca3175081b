// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.ai;

import android.util.Size;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.util.MTIKCppImpl;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.vl.vlai.plugin.Face.VLAIPluginFaceUtil;
import com.renvozo.vldp.native_data.base_data.NativeFloatArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativeFloatArrayPointerArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativeSizei;
import com.renvozo.vldp.native_data.face_data.NativeFaceArrayPointer;
import com.renvozo.vldp.native_data.face_data.NativeFaceResult;

import java.util.ArrayList;

/**
 * 人脸结果数据，包含人脸数、人脸检测框、关键点等
 */
@Keep
public class MTIKFaceResult extends NativeBaseClass implements Cloneable {

    /**
     * 维护MTIKCppImpl,MTIKCppImpl中会包含native端实例句柄
     */
    private MTIKCppImpl<MTIKFaceResult> mCppImpl = null;

    /**
     * Guards replacement of mCppImpl and the calls that rewrite the face list: the constructors
     * other than the no-argument one, setNativeInstance, the setFaceData overloads, addFace,
     * removeFace, setFace, setFaces and faceDatas hold it, while the getters, setDetectSize,
     * setFaceDataRaw and clone reach the handle without it.
     */
    private final Object lock = new Object();

    /**
     * 人脸种族
     */
    public enum MTIKFaceRaceType {
        /**
         * Declaration order fixes each ordinal, from 0 for MTIK_RACE_UNKNOWN to 8 for
         * MTIK_RACE_MIDDLEEAST, so inserting or reordering constants shifts the ordinals of those
         * after it.
         */
        MTIK_RACE_UNKNOWN,                     //!< 未知
        MTIK_RACE_WHITE,                     //!< 白种人
        MTIK_RACE_YELLOW,                     //!< 黄种人
        MTIK_RACE_BLACK,                     //!< 黑种人
        MTIK_RACE_INDIANORTH,             //!< 北印度人
        MTIK_RACE_INDIASOUTH,             //!< 南印度人
        MTIK_RACE_SOUTHESTASIA,            //!< 东南亚人
        MTIK_RACE_LATINAMERIA,            //!< 拉丁美洲人
        MTIK_RACE_MIDDLEEAST,            //!< 中东人
    }

    /**
     * 每张人脸的身体局部状态。
     */
    @Keep
    public static class MTIKFacePartStatus {

        public boolean hasMouth = false;  ///< 是否有嘴唇

        public boolean hasEyebrow = false; ///< 是否有眉毛

        public boolean hasForeHead = false; ///< 是否有额头
    }

    public static long nCreateCppImpl() { return 0; }

    public static void nRelease(long resultInstance) { }

    public
    static void nAddFace(long resultInstance, long faceInstance) { }

    public
    static MTIKFaceResult nFaceIntersected(long resultInstance1, long resultInstance2) { return null; }

    public
    static long nFindFace(long resultInstance, long faceInstance) { return 0; }

    public
    static long[] nFaceDatas(long resultInstance) { return new long[0]; }

    public
    static int[] nGetDetectSize(long resultInstance) { return null; }

    public
    static long nGetFace(long resultInstance, int index) { return 0; }

    public
    static long nGetFaceByID( long resultInstance, int faceID) { return 0; }

    public
    static int nGetFaceCount(long resultInstance) { return 0; }

    public
    static float nGetMaxFaceAreaRate(long resultInstance) { return 0; }

    public
    static MTIKFaceResult nMerge(long resultInstance_0, long resultInstance_1) { return null; }

    public
    static MTIKFaceResult nMerge(long resultInstance_0, long resultInstance_1, long resultInstance_2) { return null; }

    public
    static void nRemoveFace(long resultInstance, int index) { }

    public
    static void nSetDetectSize(long resultInstance, int width, int height) { }

    public
    static void nSetFace(long resultInstance, long faceInstance, int index) { }

    public
    static void nSetFaceData(long resultInstance, long[] nativeFaceDatas, int width, int height) { }

    public
    static void nSetFaces(long resultInstance, ArrayList<Long> faceInstanceList) { }

    public static long nClone(long resultInstance) { return 0; }

    /**
     * Returns 0 when no MTIKCppImpl is held; the static helpers call it on each non-null argument
     * and pass 0 in place of a null one.
     */
    private long getNativeInstance(){
        return mCppImpl == null ? 0 : mCppImpl.getNativeInstance();
    }

    public float getMaxFaceAreaRate() {
        return nGetMaxFaceAreaRate(mCppImpl.getNativeInstance());
    }

    /**
     * The array is read as index 0 width and index 1 height, so {720, 1280} gives a 720x1280 Size;
     * a null array yields Size(0, 0) rather than null.
     */
    public Size getDetectSize() {
        final int[] size = nGetDetectSize(mCppImpl.getNativeInstance());
        if (size == null) {
            return new Size(0, 0);
        }
        return new Size(size[0], size[1]);
    }

    /**
     * size must be non-null, because its width and height are read without a check.
     */
    public void setDetectSize(Size size) {
        nSetDetectSize(mCppImpl.getNativeInstance(),size.getWidth(),size.getHeight());
    }

    /**
     * With a null cppImpl, a fresh handle from nCreateCppImpl is wrapped; otherwise the given
     * wrapper is adopted as is, which is how clone wraps its handle. Either way, setClass tags the
     * wrapper with MTIKFaceResult.
     */
    public MTIKFaceResult(MTIKCppImpl<MTIKFaceResult> cppImpl) {
        synchronized (lock) {
            if (cppImpl == null) {
                long nativeObj = nCreateCppImpl();
                cppImpl = new MTIKCppImpl<MTIKFaceResult>(nativeObj, MTIKFaceResult.class);
            }
            this.mCppImpl = cppImpl;
            this.mCppImpl.setClass(MTIKFaceResult.class);
        }
    }

    public MTIKCppImpl<MTIKFaceResult> getMTIKCppImpl() {
        return this.mCppImpl;
    }

    /**
     * Swaps in another wrapper under the lock; cppImpl must be non-null because setClass is called
     * on it, and this object drops the previously held wrapper.
     */
    public void setNativeInstance(MTIKCppImpl<MTIKFaceResult> cppImpl) {
        synchronized (lock) {
            this.mCppImpl = cppImpl;
            this.mCppImpl.setClass(MTIKFaceResult.class);
        }
    }

    /**
     * Null arguments are passed as handle 0, and the object the native call returns, possibly
     * null, is handed back unchanged.
     */
    public static MTIKFaceResult merge(MTIKFaceResult v1, MTIKFaceResult v2) {
        return nMerge(v1 != null ? v1.getNativeInstance() : 0, v2 != null ? v2.getNativeInstance() : 0);
    }

    public static MTIKFaceResult merge(MTIKFaceResult v1, MTIKFaceResult v2, MTIKFaceResult v3) {
        return nMerge(v1 != null ? v1.getNativeInstance() : 0, v2 != null ? v2.getNativeInstance() : 0, v3 != null ? v3.getNativeInstance() : 0);
    }

    /**
     * Uses the same handle mapping as merge, passing a null result on either side as 0 and
     * returning the native call's object directly.
     */
    public static MTIKFaceResult faceIntersected(MTIKFaceResult v1, MTIKFaceResult v2) {
        return nFaceIntersected(v1 != null ? v1.getNativeInstance() : 0, v2 != null ? v2.getNativeInstance() : 0);
    }

    /**
     * Looks up mtFace within mtfaceResult by native handle, with null arguments passed as 0; a
     * returned handle of 0 means no match and yields null, and any other handle is wrapped in a
     * new MTIKFace.
     */
    public static MTIKFace findFace(MTIKFaceResult mtfaceResult, MTIKFace mtFace) {
        final long face = nFindFace(mtfaceResult != null ? mtfaceResult.getNativeInstance() : 0, mtFace != null ? mtFace.getCppImpl().getNativeInstance() : 0);
        if (face == 0)
            return null;
        final MTIKCppImpl mtCppImpl = new MTIKCppImpl(face, MTIKFace.class);
        return new MTIKFace(mtCppImpl);
    }

    public MTIKFaceResult() {
        long nativeObj = nCreateCppImpl();
        mCppImpl = new MTIKCppImpl<MTIKFaceResult>(nativeObj, MTIKFaceResult.class);
    }

    /**
     * Wraps a fresh handle and then fills it. setFaceData takes the same lock again, which Java's
     * reentrant monitors allow on the same thread.
     */
    public MTIKFaceResult(NativeFaceResult faceResult) {
        synchronized (lock) {
            long nativeObj = nCreateCppImpl();
            mCppImpl = new MTIKCppImpl<MTIKFaceResult>(nativeObj, MTIKFaceResult.class);
            setFaceData(faceResult);
        }
    }

    public MTIKFaceResult(MTFaceResult faceResult) {
        synchronized (lock) {
            long nativeObj = nCreateCppImpl();
            mCppImpl = new MTIKCppImpl<MTIKFaceResult>(nativeObj, MTIKFaceResult.class);
            setFaceData(faceResult);
        }
    }

    /**
     * Dispatches on the runtime type to the matching setFaceData overload; any other object, null
     * included, reaches nSetFaceData as a null face array with a 0x0 size.
     */
    @Deprecated
    public MTIKFaceResult(Object faceResult) {
        synchronized (lock) {
            long nativeObj = nCreateCppImpl();
            mCppImpl = new MTIKCppImpl<MTIKFaceResult>(nativeObj, MTIKFaceResult.class);
            if (faceResult instanceof MTFaceResult) {
                setFaceData((MTFaceResult) faceResult);
            } else if (faceResult instanceof NativeFaceResult) {
                setFaceData((NativeFaceResult) faceResult);
            } else {
                nSetFaceData(mCppImpl.getNativeInstance(), null, 0, 0);
            }
        }
    }

    /**
     * A null input, a null face array pointer and a face count of 0 or less all go to nSetFaceData
     * as a null array with a 0x0 size.
     */
    public void setFaceData(NativeFaceResult faceResult) {
        synchronized (lock) {
            if (faceResult == null) {
                nSetFaceData(mCppImpl.getNativeInstance(), null, 0, 0);
                return;
            }
            NativeFaceArrayPointer nativeFaceArrayPointer = faceResult.getFaces();
            int size = nativeFaceArrayPointer == null ? 0 : nativeFaceArrayPointer.getArraySize();
            if (size <= 0) {
                nSetFaceData(mCppImpl.getNativeInstance(), null, 0, 0);
                return;
            }
            int w = 0;
            int h = 0;
            // The detect size is used only when the result flags it and supplies a non-null size;
            // otherwise the faces are still set, paired with 0x0.
            if (faceResult.getHasSize()) {
                NativeSizei sizei = faceResult.getSize();
                if (sizei != null) {
                    w = sizei.getWidth();
                    h = sizei.getHeight();
                }
            }
            // Each face reference is wrapped in an MTIKFace and its handle is stored at the same
            // index, so two faces with a 720x1280 size end as nSetFaceData(handle, {h0, h1}, 720,
            // 1280).
            long[] nativeFaceDatas = new long[size];
            for (int i = 0; i < size; ++i) {
                MTIKFace face = new MTIKFace(nativeFaceArrayPointer.getRefAt(i));
                nativeFaceDatas[i] = face.getCppImpl().getNativeInstance();
            }
            nSetFaceData(mCppImpl.getNativeInstance(), nativeFaceDatas, w, h);
        }
    }

    public void setFaceData(MTFaceResult faceResult) {
        synchronized (lock) {
            // Stricter than the NativeFaceResult overload: here a missing size drops all faces
            // instead of keeping them with 0x0.
            if (faceResult == null || faceResult.faces == null || faceResult.faces.length == 0 || faceResult.size == null) {
                nSetFaceData(mCppImpl.getNativeInstance(), null, 0, 0);
                return;
            }
            long[] nativeFaceDatas = new long[faceResult.faces.length];
            for (int i = 0; i < nativeFaceDatas.length; ++i) {
                nativeFaceDatas[i] = new MTIKFace(faceResult.faces[i]).getCppImpl().getNativeInstance();
            }
            nSetFaceData(mCppImpl.getNativeInstance(), nativeFaceDatas, faceResult.size.width, faceResult.size.height);
        }
    }

    /**
     * Passes caller-built handles straight through without the lock or any null or length check,
     * so each entry must already be a native face handle.
     */
    public void setFaceDataRaw(long[] nativeFaceDatas, int width, int height) {
        nSetFaceData(mCppImpl.getNativeInstance(), nativeFaceDatas, width, height);
    }

    /**
     * Only the fallback branch locks here, because the typed overloads take the lock themselves.
     */
    @Deprecated
    public void setFaceData(Object faceResult) {
        if (faceResult instanceof MTFaceResult) {
            setFaceData((MTFaceResult) faceResult);
        } else if (faceResult instanceof NativeFaceResult) {
            setFaceData((NativeFaceResult) faceResult);
        } else {
            synchronized (lock) {
                nSetFaceData(mCppImpl.getNativeInstance(), null, 0, 0);
            }
        }
    }

    /**
     * 克隆
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Does not call super.clone(). The handle from nClone goes through the MTIKCppImpl
        // constructor, so the copy gets its own wrapper and lock, and nCreateCppImpl is not called
        // a second time.
        long instance = nClone(mCppImpl.getNativeInstance());
        return new MTIKFaceResult(new MTIKCppImpl<MTIKFaceResult>(instance, MTIKFaceResult.class));
    }

    /**
     * mtFace must be non-null; the native result receives its handle, not the Java wrapper.
     */
    public void addFace(MTIKFace mtFace) {
        synchronized (lock) {
            nAddFace(mCppImpl.getNativeInstance(), mtFace.getCppImpl().getNativeInstance());
        }
    }

    /**
     * A returned handle of 0 yields null; any other handle is wrapped in a new MTIKFace on each
     * call, so two calls for the same index give distinct wrapper objects.
     */
    public MTIKFace getFace(int index) {
        final long face = nGetFace(mCppImpl.getNativeInstance(), index);
        final MTIKCppImpl mtCppImpl = new MTIKCppImpl(face, MTIKFace.class);
        return face != 0 ? new MTIKFace(mtCppImpl) : null;
    }

    public MTIKFace getFaceByID ( int faceID){
        final long face = nGetFaceByID ( mCppImpl.getNativeInstance(), faceID);
        final MTIKCppImpl mtCppImpl = new MTIKCppImpl(face, MTIKFace.class);
        return face != 0 ? new MTIKFace(mtCppImpl) : null;
    }

    /**
     * A null handle array yields null and an empty one an empty array; unlike getFace, this method
     * wraps the handles in order without checking for 0.
     */
    public MTIKFace[] faceDatas() {
        synchronized (lock) {
            long[] faces = nFaceDatas(mCppImpl.getNativeInstance());
            if (faces != null) {
                int size = faces.length;
                MTIKFace[] result = new MTIKFace[size];
                for (int i = 0; i < size; ++i) {
                    final MTIKCppImpl mtCppImpl = new MTIKCppImpl(faces[i], MTIKFace.class);
                    result[i] = new MTIKFace(mtCppImpl);
                }
                return result;
            }
            return null;
        }
    }

    public int getFaceCount() {
        return nGetFaceCount(mCppImpl.getNativeInstance());
    }

    public void removeFace(int index) {
        synchronized (lock) {
            nRemoveFace(mCppImpl.getNativeInstance(), index);
        }
    }

    public void setFace(MTIKFace face, int index) {
        synchronized (lock) {
            nSetFace(mCppImpl.getNativeInstance(), face.getCppImpl().getNativeInstance(), index);
        }
    }

    /**
     * Collects each face's handle into a list in array order; a null array or a null element
     * throws NullPointerException before nSetFaces is reached.
     */
    public void setFaces(MTIKFace[] mtFaces) {
        synchronized (lock) {
            ArrayList<Long> faceInstanceList = new ArrayList<>();
            for (MTIKFace face : mtFaces) {
                faceInstanceList.add(face.getCppImpl().getNativeInstance());
            }
            nSetFaces(mCppImpl.getNativeInstance(), faceInstanceList);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns -1 when either feature is null, without reaching the native similarity; otherwise
     * both arrays are copied into native float buffers and compared by VLAIPluginFaceUtil.
     */
    public static float compare(float[] feature1, float[] feature2) {
        if (feature1 == null) {
            return -1;
        }
        if (feature2 == null) {
            return -1;
        }
        return VLAIPluginFaceUtil.similarityBetweenFaceFeature(toNativeFaceFeature(feature1), toNativeFaceFeature(feature2));
    }

    /**
     * Sizes the native buffer to the array length, or 0 for null, and copies values in only for a
     * non-null array.
     */
    private static NativeFloatArrayPointer toNativeFaceFeature(float[] feature) {
        NativeFloatArrayPointer nativeFloatArrayPointer = new NativeFloatArrayPointer(feature != null ? feature.length : 0);
        if (feature != null) {
            nativeFloatArrayPointer.sync(feature);
        }
        return nativeFloatArrayPointer;
    }

    /**
     * Null or empty src, or a null sub, gives null. sub becomes one native buffer, and each src
     * entry fills the slot at its own index, with a null entry as an empty buffer, so src {a,
     * null, c} gives slots {a, empty, c}. The native result is read back into a float array, or
     * null if none returns.
     */
    public static float[] faceCompareWithSrcFR(ArrayList<float[]> src, float[] sub) {
        if (src == null || src.isEmpty()) {
            return null;
        }

        if (sub == null) {
            return null;
        }

        NativeFloatArrayPointer subNativePointers = toNativeFaceFeature(sub);
        NativeFloatArrayPointerArrayPointer subNativeArrayPointers = new NativeFloatArrayPointerArrayPointer(src.size());
        for (int i = 0; i < src.size(); i++) {
            float[] v = src.get(i);
            if (v == null) {
                v = new float[0];
            }
            subNativeArrayPointers.setRefAt(toNativeFaceFeature(v), i);
        }
        NativeFloatArrayPointer nativeFloatArrayPointer = VLAIPluginFaceUtil.similaritiesForFaceFeature(subNativePointers, subNativeArrayPointers);
        return nativeFloatArrayPointer != null ? nativeFloatArrayPointer.load(null) : null;
    }
}
