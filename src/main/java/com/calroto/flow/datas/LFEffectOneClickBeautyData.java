package com.calroto.flow.datas;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Java-side views over native one-click beauty objects. Each nested class holds one native handle,
 * and a handle of 0 means no native object is attached.
 */
public class LFEffectOneClickBeautyData {
    /**
     * Wraps a result handle passed in from elsewhere. This class has no constructor that allocates
     * one.
     */
    public static class LFOneClickBeautyResult{
        private long handler;

        public LFOneClickBeautyResult(long handler) {
            this.handler = handler;
        }

        private native static boolean nGetHasDoEffect(long handler);
        private native static float nGetDurationByType(long handler,String type);
        private native static Object nGetFaceResult(long handler);
        private native static void nDestroyResult(long handler);

        /**
         * Zeroing the handle after the free lets destroy be called more than once, so an explicit
         * call followed by the finalizer frees the native result only once.
         */
        public void destroy(){
            if (handler != 0){
                nDestroyResult(handler);
                handler = 0;
            }
        }

        /**
         * The finally block keeps super.finalize running even when the native destroy throws.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public float getDuration(String type){
            return nGetDurationByType(handler,type);
        }

        public Object getFaceResult(){
            return nGetFaceResult(handler);
        }

        public boolean getHasDoEffect(){
            return nGetHasDoEffect(handler);
        }
    }



    /**
     * Material view that only wraps an existing native handle. No constructor here allocates one.
     */
    public static class OneClickBeautyMaterial {
        private long nativeHandler;

        private native static boolean nIsVip(long handler);
        private native static void nSetVip(long handler,boolean pIsVip);
        private native static long nGetMaterialId(long handler);
        private native static void nSetMaterialId(long handler,long pId);
        private native static int nGetPreOperation(long handler);
        private native static void nSetPreOperation(long handler,int pPre);
        private native static boolean nIsHasSmileEffect(long handler);
        private native static void nSethasSmlieEffect(long handler,boolean pHasSmile);
        private native static void nDestroy(long handler);

        public OneClickBeautyMaterial(long handler) {
            this.nativeHandler = handler;
        }

        /**
         * Same release pattern as the result: free once, then 0 marks the wrapper as released.
         */
        public void destroy(){
            if (nativeHandler != 0){
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public boolean isVip() {
            return nIsVip(nativeHandler);
        }

        public void setVip(boolean isVip) {
            nSetVip(nativeHandler, isVip);
        }

        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public void setMaterialId(long id) {
            nSetMaterialId(nativeHandler, id);
        }

        public int getPreOperation() {
            return nGetPreOperation(nativeHandler);
        }

        public void setPreOperation(int pre) {
            nSetPreOperation(nativeHandler, pre);
        }

        public boolean isHasSmileEffect() {
            return nIsHasSmileEffect(nativeHandler);
        }

        public void setHasSmileEffect(boolean hasSmile) {
            nSethasSmlieEffect(nativeHandler, hasSmile);
        }

        /**
         * Identity is the native handle, so two wrappers around the same pointer are equal. Any
         * two destroyed wrappers (both 0) are also equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OneClickBeautyMaterial)) return false;
            OneClickBeautyMaterial material = (OneClickBeautyMaterial) o;
            return nativeHandler == material.nativeHandler;
        }
    }

    /**
     * Unlike the material and result wrappers, this one can allocate its own native object through
     * the no-argument constructor.
     */
    public static class OneClickBeautyInfo {
        private long nativeHandler;

        private native static long nCreate();
        private native static void nDestroy(long handler);
        private native static boolean nIsHas_do_smile(long handler);
        private native static void nSetHas_do_smile(long handler,boolean pDoSmile);
        private native static long nGetType(long handler);
        private native static void nSetType(long handler,long pType);
        private native static float nGetAilevel(long handler);
        private native static void nSetAilevel(long handler,float pAilelve);
        private native static int nGetBeauty(long handler);
        private native static void nSetBeauty(long handler,int pBeauty);
        private native static int nGetDefect(long handler);
        private native static void nSetDefect(long handler,int pDefect);
        private native static int nGetFilter(long handler);
        private native static void nSetFilter(long handler,int pFilter);
        private native static int nGetHead(long handler);
        private native static void nSetHead(long handler,int pHead);
        private native static int nGetHair(long handler);
        private native static void nSetHair(long handler,int pHair);
        private native static int nGetMakeup(long handler);
        private native static void nSetMakeup(long handler,int pMakeup);
        private native static int nGetNeck(long handler);
        private native static void nSetNeck(long handler,int pNeck);
        private native static int nGetSkin(long handler);
        private native static void nSetSkin(long handler,int pSkin);
        private native static int nGetWholeAlpha(long handler);
        private native static void nsetMaterial(long handler,long pMaterial);

        private native static long nGetMaterial(long handler);
        private native static void nSetWholeAlpha(long handler,int pWholeAlpha);

        /**
         * Allocates a fresh native info object, which destroy or the finalizer later frees.
         */
        public OneClickBeautyInfo() {
            this.nativeHandler = nCreate();
        }

        /**
         * Wraps an already existing handle, as OneClickBeautyModular.getInfo does.
         */
        public OneClickBeautyInfo(long handler) {
            this.nativeHandler = handler;
        }

        public void destroy(){
            if (nativeHandler != 0){
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * super.finalize still runs if the native destroy throws.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public boolean isHas_do_smile() {
            return nIsHas_do_smile(nativeHandler);
        }

        public void setHas_do_smile(boolean has_do_smile) {
            nSetHas_do_smile(nativeHandler, has_do_smile);
        }

        public long getType() {
            return nGetType(nativeHandler);
        }

        public void setType(long type) {
            nSetType(nativeHandler, type);
        }

        public float getAiLevel() {
            return nGetAilevel(nativeHandler);
        }

        public void setAiLevel(float ailevel) {
            nSetAilevel(nativeHandler,ailevel);
        }


        public int getBeauty() {
            return nGetBeauty(nativeHandler);
        }

        public void setBeauty(int beauty) {
            nSetBeauty(nativeHandler, beauty);
        }

        public int getDefect() {
            return nGetDefect(nativeHandler);
        }

        public void setDefect(int defect) {
            nSetDefect(nativeHandler, defect);
        }

        public int getFilter() {
            return nGetFilter(nativeHandler);
        }

        public void setFilter(int filter) {
            nSetFilter(nativeHandler, filter);
        }

        public int getHead() {
            return nGetHead(nativeHandler);
        }

        public void setHead(int head) {
            nSetHead(nativeHandler, head);
        }

        public int getHair() {
            return nGetHair(nativeHandler);
        }

        public void setHair(int hair) {
            nSetHair(nativeHandler, hair);
        }

        public int getMakeup() {
            return nGetMakeup(nativeHandler);
        }

        public void setMakeup(int makeup) {
            nSetMakeup(nativeHandler, makeup);
        }

        public int getNeck() {
            return nGetNeck(nativeHandler);
        }

        public void setNeck(int neck) {
            nSetNeck(nativeHandler, neck);
        }

        public int getSkin() {
            return nGetSkin(nativeHandler);
        }

        public void setSkin(int skin) {
            nSetSkin(nativeHandler, skin);
        }

        public int getWholeAlpha() {
            return nGetWholeAlpha(nativeHandler);
        }

        public void setWholeAlpha(int wholeAlpha) {
            nSetWholeAlpha(nativeHandler, wholeAlpha);
        }

        /**
         * Always returns a wrapper, even when the native side reports handle 0, so a null check on
         * the result tells nothing.
         */
        public OneClickBeautyMaterial getMaterial() {
            long res = nGetMaterial(nativeHandler);
            return new OneClickBeautyMaterial(res);
        }

        /**
         * Passes only the material's handle. A null material throws NullPointerException before
         * any native call.
         */
        public void setMaterial(OneClickBeautyMaterial material) {
            nsetMaterial(nativeHandler, material.nativeHandler);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OneClickBeautyInfo)) return false;
            OneClickBeautyInfo that = (OneClickBeautyInfo) o;
            return nativeHandler == that.nativeHandler;
        }
    }

    /**
     * Module view whose raw handle is exposed through getNativeHandler for use in other native
     * calls.
     */
    public static class OneClickBeautyModular {
        private long nativeHandler;

        private native static void nDestroy(long nativeHandler);
        private native static boolean nIsEnable(long nativeHandler);
        private native static void nSetEnable(long nativeHandler,boolean pable);
        private native static long nGetInfoPointer(long nativeHandler);
        private native static void nSetInfo(long nativeHandler,long pInfoPointer);
        private native static ArrayList<Long> nGetMaterialIds(long nativeHandler);
        private native static String nGetModular(long nativeHandler);
        private native static void nSetModular(long nativeHandler,String pModular);

        public OneClickBeautyModular(long handler) {
            this.nativeHandler = handler;
        }

        public void destroy(){
            if (nativeHandler != 0){
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * A zero pointer from native becomes null, so callers must null-check before use.
         */
        public OneClickBeautyInfo getInfo() {
            long res = nGetInfoPointer(nativeHandler);
            if (res == 0){
                return null;
            }
            return new OneClickBeautyInfo(res);
        }

        /**
         * Rejects an info with handle 0 (destroyed, or built around 0) before it reaches native
         * code. A null info throws NullPointerException on the field read instead.
         */
        public void setInfo(OneClickBeautyInfo info) {
            if (info.nativeHandler == 0){
                throw new InvalidParameterException("info.nativeHandler can't be zero");
            }
            nSetInfo(nativeHandler, info.nativeHandler);
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler,modular);
        }

        /**
         * Reads 0 once destroy has run.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Equality is by handle alone, as in the other wrappers.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OneClickBeautyModular)) return false;
            OneClickBeautyModular modular = (OneClickBeautyModular) o;
            return nativeHandler == modular.nativeHandler;
        }
    }
}
