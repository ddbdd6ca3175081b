// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Wraps engine-side one-click beauty data in Java objects: a result, a material, an info record
 * and a modular entry. Each holds a long handle and forwards its property getters and setters to
 * static native calls that take that handle. The objects nest: a modular points at an info, and an
 * info points at a material. Parent getters wrap the child's handle in a new wrapper marked
 * borrowed, so that wrapper's destroy does not free memory the parent still owns. Each wrapper
 * releases its handle through destroy, called directly or from finalize, and then sets the handle
 * to 0 so later calls do nothing.
 */
public class LFEffectOneClickBeautyData {
    public static class LFOneClickBeautyResult{
        /**
         * Engine handle for this result; 0 means released, and after that every getter passes 0 to
         * the engine.
         */
        private long handler;

        /**
         * Takes the handle as owned, with no check for 0; a wrapper over 0 is treated by destroy
         * as already released.
         */
        public LFOneClickBeautyResult(long handler) {
            this.handler = handler;
        }

        private static boolean nGetHasDoEffect(long handler) { return false; }
        private static float nGetDurationByType(long handler,String type) { return 0; }
        private static Object nGetFaceResult(long handler) { return null; }
        private static void nDestroyResult(long handler) { }

        /**
         * Frees the handle at most once: the 0 check turns later calls into no-ops, including the
         * call from finalize after an explicit destroy.
         */
        public void destroy(){
            if (handler != 0){
                nDestroyResult(handler);
                handler = 0;
            }
        }

        /**
         * Calls destroy inside try so super.finalize still runs if destroy throws. An owner that
         * never calls destroy leaves the handle to be freed whenever the collector finalizes the
         * wrapper, at no fixed time.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * Passes the type string through unchanged; which strings give a duration is decided by
         * the engine.
         */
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



    public static class OneClickBeautyMaterial {
        private long nativeHandler;
        /**
         * Set only by OneClickBeautyInfo.getMaterial in this file. A borrowed wrapper's destroy
         * clears its own handle but leaves the memory to the info that owns it.
         */
        private boolean borrowed;

        private static boolean nIsVip(long handler) { return false; }
        private static void nSetVip(long handler,boolean pIsVip) { }
        private static long nGetMaterialId(long handler) { return 0; }
        private static void nSetMaterialId(long handler,long pId) { }
        private static int nGetPreOperation(long handler) { return 0; }
        private static void nSetPreOperation(long handler,int pPre) { }
        private static boolean nIsHasSmileEffect(long handler) { return false; }
        private static void nSethasSmlieEffect(long handler,boolean pHasSmile) { }
        private static void nDestroy(long handler) { }

        /**
         * Wraps an existing handle as owned; borrowed stays false, so destroy will free it.
         */
        public OneClickBeautyMaterial(long handler) {
            this.nativeHandler = handler;
        }

        /**
         * Same release pattern as the result: free an owned handle once, then 0 marks the wrapper
         * as released.
         */
        public void destroy(){
            if (nativeHandler != 0){
                // A borrowed handle is not freed, but it is still zeroed below so this wrapper
                // stops reaching memory it does not own.
                if (!borrowed) {
                    nDestroy(nativeHandler);
                }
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
         * Compares by handle only, so a borrowed wrapper from getMaterial equals an owned wrapper
         * over the same handle. The instanceof test lets subclasses compare equal as well. After
         * destroy the handle is 0, so all released wrappers compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OneClickBeautyMaterial)) return false;
            OneClickBeautyMaterial material = (OneClickBeautyMaterial) o;
            return nativeHandler == material.nativeHandler;
        }

        /**
         * Folds the high 32 bits into the low ones, matching equals. For example, handle
         * 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, and the int cast keeps 3. The hash
         * changes when destroy zeroes the handle, so remove a wrapper from hash collections before
         * destroying it.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }
    }

    public static class OneClickBeautyInfo {
        private long nativeHandler;
        /**
         * Set only by OneClickBeautyModular.getInfo; when true, destroy and finalize clear the
         * handle without freeing it.
         */
        private boolean borrowed;

        private static long nCreate() { return 0; }
        private static void nDestroy(long handler) { }
        private static boolean nIsHas_do_smile(long handler) { return false; }
        private static void nSetHas_do_smile(long handler,boolean pDoSmile) { }
        private static long nGetType(long handler) { return 0; }
        private static void nSetType(long handler,long pType) { }
        private static float nGetAilevel(long handler) { return 0; }
        private static void nSetAilevel(long handler,float pAilelve) { }
        private static int nGetBeauty(long handler) { return 0; }
        private static void nSetBeauty(long handler,int pBeauty) { }
        private static int nGetDefect(long handler) { return 0; }
        private static void nSetDefect(long handler,int pDefect) { }
        private static int nGetFilter(long handler) { return 0; }
        private static void nSetFilter(long handler,int pFilter) { }
        private static int nGetHead(long handler) { return 0; }
        private static void nSetHead(long handler,int pHead) { }
        private static int nGetHair(long handler) { return 0; }
        private static void nSetHair(long handler,int pHair) { }
        private static int nGetMakeup(long handler) { return 0; }
        private static void nSetMakeup(long handler,int pMakeup) { }
        private static int nGetNeck(long handler) { return 0; }
        private static void nSetNeck(long handler,int pNeck) { }
        private static int nGetSkin(long handler) { return 0; }
        private static void nSetSkin(long handler,int pSkin) { }
        private static int nGetWholeAlpha(long handler) { return 0; }
        private static void nsetMaterial(long handler,long pMaterial) { }

        private static long nGetMaterial(long handler) { return 0; }
        private static void nSetWholeAlpha(long handler,int pWholeAlpha) { }

        /**
         * Allocates a fresh engine record through nCreate and owns it, so destroy or finalize
         * frees it.
         */
        public OneClickBeautyInfo() {
            this.nativeHandler = nCreate();
        }

        /**
         * Wraps an existing handle as owned unless the caller marks it borrowed, as getInfo does.
         */
        public OneClickBeautyInfo(long handler) {
            this.nativeHandler = handler;
        }

        public void destroy(){
            if (nativeHandler != 0){
                if (!borrowed) {
                    nDestroy(nativeHandler);
                }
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
         * Builds a new borrowed wrapper on each call, so destroying the returned material only
         * clears that wrapper and leaves the child with this info. There is no 0 check here,
         * unlike OneClickBeautyModular.getInfo, so a handle of 0 yields a wrapper over 0 rather
         * than null.
         */
        public OneClickBeautyMaterial getMaterial() {
            long res = nGetMaterial(nativeHandler);
            OneClickBeautyMaterial material = new OneClickBeautyMaterial(res);
            material.borrowed = true;
            return material;
        }

        /**
         * Sends the material's handle, not its field values, to the engine. A null material throws
         * NullPointerException when its field is read.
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

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }
    }

    public static class OneClickBeautyModular {
        /**
         * This type has no borrowed flag, so destroy frees any nonzero handle it holds.
         */
        private long nativeHandler;

        private static void nDestroy(long nativeHandler) { }
        private static boolean nIsEnable(long nativeHandler) { return false; }
        private static void nSetEnable(long nativeHandler,boolean pable) { }
        private static long nGetInfoPointer(long nativeHandler) { return 0; }
        private static void nSetInfo(long nativeHandler,long pInfoPointer) { }
        private static ArrayList<Long> nGetMaterialIds(long nativeHandler) { return null; }
        private static String nGetModular(long nativeHandler) { return null; }
        private static void nSetModular(long nativeHandler,String pModular) { }

        /**
         * Wraps the given handle as owned, so destroy or finalize will free it.
         */
        public OneClickBeautyModular(long handler) {
            this.nativeHandler = handler;
        }

        /**
         * Frees a nonzero handle once and zeroes it, so later calls, including the one from
         * finalize, do nothing.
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

        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * Returns null when the engine reports handle 0. Otherwise it returns a new borrowed
         * wrapper on each call, so two calls give distinct objects that still compare equal by
         * handle.
         */
        public OneClickBeautyInfo getInfo() {
            long res = nGetInfoPointer(nativeHandler);
            if (res == 0){
                return null;
            }
            OneClickBeautyInfo info = new OneClickBeautyInfo(res);
            info.borrowed = true;
            return info;
        }

        /**
         * Rejects an info whose handle is 0, such as one already destroyed, with
         * InvalidParameterException before the engine is reached. A null info throws
         * NullPointerException on the field read.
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
         * Returns the raw handle so other code can pass this modular to the engine; it reads 0
         * after destroy.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Equal when both wrappers hold the same handle; any two destroyed modulars compare equal
         * because both hold 0.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OneClickBeautyModular)) return false;
            OneClickBeautyModular modular = (OneClickBeautyModular) o;
            return nativeHandler == modular.nativeHandler;
        }

        /**
         * Same folding as the other wrappers: handle 0x100000002 hashes to 3, and the hash moves
         * to 0 after destroy.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }
    }
}
