// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.vldp.native_data.other_data;

import com.renvozo.vldp.data.other_data.BodyInOneResult;
import com.renvozo.vldp.impl.BaseNativeObject;
import com.renvozo.vldp.native_data.base_data.NativeIntArrayPointerArrayPointer;
import com.renvozo.vldp.native_data.base_data.NativeSizei;

/**
 * Java view of one native result object, addressed by the handle in m_nativeInstance. Each typed
 * getter or setter reaches a single native field. load copies every field from native memory into
 * a plain BodyInOneResult, sync writes one back, and copy moves fields between two plain objects
 * without touching native memory.
 */
public class NativeBodyInOneResult extends BaseNativeObject
{
    public NativeBodyInOneResult(long nativeInstance){
        super(nativeInstance);
    }

    /**
     * Returns null whenever from is null, even if to was supplied, and leaves to unchanged in that
     * case. Otherwise it fills to, creating it when null, and returns it.
     */
    public static BodyInOneResult copy(BodyInOneResult from, BodyInOneResult to){
        if (from == null) return null;
        if (to == null) to = new BodyInOneResult();

        to.hasOrientation = from.hasOrientation;
        to.orientation = from.orientation;
        to.hasSize = from.hasSize;
        // The target's existing nested object is handed to the nested copy, and whatever that
        // returns is stored back, so the nested helper decides whether it is reused or replaced;
        // the same holds for the four fields below.
        to.size = NativeSizei.copy(from.size, to.size);
        to.body = NativeBodyInOneArrayPointer.copy(from.body, to.body);
        to.mergedID = NativeIntArrayPointerArrayPointer.copy(from.mergedID, to.mergedID);
        to.reidEmbeddings = NativeBodyInOneReIDEmbeddingArrayPointer.copy(from.reidEmbeddings, to.reidEmbeddings);
        to.matchedID = NativeIntArrayPointerArrayPointer.copy(from.matchedID, to.matchedID);

        return to;
    }

    private static boolean native_get_has_orientation(long self) { return false; }

    /**
     * Each call builds a new wrapper around whatever handle the native side reports, so two calls
     * give distinct Java objects; nothing is cached here.
     */
    public NativeBodyInOneArrayPointer getBody(){
        return new NativeBodyInOneArrayPointer(native_get_body(m_nativeInstance));
    }

    private static long native_get_body(long self) { return 0; }

    public boolean getHasOrientation(){
        return native_get_has_orientation(m_nativeInstance);
    }

    public boolean getHasSize(){
        return native_get_has_size(m_nativeInstance);
    }

    private static boolean native_get_has_size(long self) { return false; }

    public NativeIntArrayPointerArrayPointer getMatchedID(){
        return new NativeIntArrayPointerArrayPointer(native_get_matchedID(m_nativeInstance));
    }

    private static long native_get_matchedID(long self) { return 0; }

    public NativeIntArrayPointerArrayPointer getMergedID(){
        return new NativeIntArrayPointerArrayPointer(native_get_mergedID(m_nativeInstance));
    }

    private static long native_get_mergedID(long self) { return 0; }

    public int getOrientation(){
        return native_get_orientation(m_nativeInstance);
    }

    private static int native_get_orientation(long self) { return 0; }

    public NativeBodyInOneReIDEmbeddingArrayPointer getReidEmbeddings(){
        return new NativeBodyInOneReIDEmbeddingArrayPointer(native_get_reidEmbeddings(m_nativeInstance));
    }

    private static long native_get_reidEmbeddings(long self) { return 0; }

    public NativeSizei getSize(){
        return new NativeSizei(native_get_size(m_nativeInstance));
    }

    private static long native_get_size(long self) { return 0; }

    public BodyInOneResult load(BodyInOneResult result){
        return load(result, this.m_nativeInstance);
    }

    /**
     * Despite its name, from is the destination: it is created when null, and each field is
     * overwritten from the native object at nativeInstance. Nested objects already in it are
     * passed to the nested load helpers so they can be reused.
     */
    public static BodyInOneResult load(BodyInOneResult from, long nativeInstance){
        if (from == null) from = new BodyInOneResult();

        from.hasOrientation = native_get_has_orientation(nativeInstance);
        from.orientation = native_get_orientation(nativeInstance);
        from.hasSize = native_get_has_size(nativeInstance);
        from.size = NativeSizei.load(from.size, native_get_size(nativeInstance));
        from.body = NativeBodyInOneArrayPointer.load(from.body, native_get_body(nativeInstance));
        from.mergedID = NativeIntArrayPointerArrayPointer.load(from.mergedID, native_get_mergedID(nativeInstance));
        from.reidEmbeddings = NativeBodyInOneReIDEmbeddingArrayPointer.load(from.reidEmbeddings, native_get_reidEmbeddings(nativeInstance));
        from.matchedID = NativeIntArrayPointerArrayPointer.load(from.matchedID, native_get_matchedID(nativeInstance));

        return from;
    }

    private static void native_reset(long self) { }

    public void reset(){
        native_reset(this.m_nativeInstance);
    }

    private static void native_set_has_orientation(long self, boolean has_orientation) { }

    public void setHasOrientation(boolean hasOrientation){
        native_set_has_orientation(this.m_nativeInstance, hasOrientation);
    }

    private static void native_set_has_size(long self, boolean has_size) { }

    public void setHasSize(boolean hasSize){
        native_set_has_size(this.m_nativeInstance, hasSize);
    }

    private static void native_set_orientation(long self, int orientation) { }

    /**
     * Marks the orientation as present before storing it, so after setOrientation(0)
     * getHasOrientation reports true; call setHasOrientation(false) afterwards to clear the mark.
     */
    public void setOrientation(int orientation){
        native_set_has_orientation(this.m_nativeInstance, true);
        native_set_orientation(this.m_nativeInstance, orientation);
    }

    private static void native_set_size(long self, long size) { }

    /**
     * Sets the size flag first, then passes the handle of size, so a null size throws
     * NullPointerException after the flag has already become true.
     */
    public void setSize(NativeSizei size){
        native_set_has_size(this.m_nativeInstance, true);
        native_set_size(this.m_nativeInstance, size.getNativeInstance());
    }

    public void sync(BodyInOneResult from){
        sync(from, this.m_nativeInstance);
    }

    /**
     * Does nothing when from is null. The orientation value is written with the raw native setter
     * rather than setOrientation, so the flag keeps from.hasOrientation: from.hasOrientation false
     * with orientation 90 leaves the flag false and the value 90.
     */
    public static void sync(BodyInOneResult from, long nativeInstance){
        if (from == null) return;

        native_set_has_orientation(nativeInstance, from.hasOrientation);
        native_set_orientation(nativeInstance, from.orientation);
        native_set_has_size(nativeInstance, from.hasSize);
        // Nested parts are not replaced: the native object's current sub-handle is fetched and the
        // Java data is synced into it in place.
        NativeSizei.sync(from.size, native_get_size(nativeInstance));
        NativeBodyInOneArrayPointer.sync(from.body, native_get_body(nativeInstance));
        NativeIntArrayPointerArrayPointer.sync(from.mergedID, native_get_mergedID(nativeInstance));
        NativeBodyInOneReIDEmbeddingArrayPointer.sync(from.reidEmbeddings, native_get_reidEmbeddings(nativeInstance));
        NativeIntArrayPointerArrayPointer.sync(from.matchedID, native_get_matchedID(nativeInstance));
    }
}
