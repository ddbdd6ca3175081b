// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.vldp.native_data.other_data;

import com.renvozo.vldp.data.other_data.WrinkleResult;
import com.renvozo.vldp.impl.BaseNativeObject;
import com.renvozo.vldp.native_data.base_data.NativeSizei;

/**
 * Uses the same wrapping scheme for a wrinkle result: load reads the native object at
 * m_nativeInstance field by field, sync writes it, and copy works only on plain WrinkleResult
 * objects.
 */
public class NativeWrinkleResult extends BaseNativeObject
{
    public NativeWrinkleResult(long nativeInstance){
        super(nativeInstance);
    }

    /**
     * A null from yields null and leaves to untouched, and a null to is replaced by a new
     * WrinkleResult. Existing nested objects in to are offered to the nested copy helpers, whose
     * return values are stored back.
     */
    public static WrinkleResult copy(WrinkleResult from, WrinkleResult to){
        if (from == null) return null;
        if (to == null) to = new WrinkleResult();

        to.hasOrientation = from.hasOrientation;
        to.orientation = from.orientation;
        to.hasSize = from.hasSize;
        to.size = NativeSizei.copy(from.size, to.size);
        to.wrinkles = NativeWrinkleArrayPointer.copy(from.wrinkles, to.wrinkles);
        to.independentWrinkles = NativeIndependentWrinkleArrayPointer.copy(from.independentWrinkles, to.independentWrinkles);

        return to;
    }

    private static boolean native_get_has_orientation(long self) { return false; }

    public boolean getHasOrientation(){
        return native_get_has_orientation(m_nativeInstance);
    }

    private static boolean native_get_has_size(long self) { return false; }

    public boolean getHasSize(){
        return native_get_has_size(m_nativeInstance);
    }

    /**
     * Returns a fresh wrapper on every call around the handle the native side reports.
     */
    public NativeIndependentWrinkleArrayPointer getIndependentWrinkles(){
        return new NativeIndependentWrinkleArrayPointer(native_get_independentWrinkles(m_nativeInstance));
    }

    private static long native_get_independentWrinkles(long self) { return 0; }

    private static int native_get_orientation(long self) { return 0; }

    public int getOrientation(){
        return native_get_orientation(m_nativeInstance);
    }

    private static long native_get_size(long self) { return 0; }

    public NativeSizei getSize(){
        return new NativeSizei(native_get_size(m_nativeInstance));
    }

    private static long native_get_wrinkles(long self) { return 0; }

    public NativeWrinkleArrayPointer getWrinkles(){
        return new NativeWrinkleArrayPointer(native_get_wrinkles(m_nativeInstance));
    }

    /**
     * Fills result from this object's own handle; the static load handles a null result.
     */
    public WrinkleResult load(WrinkleResult result){
        return load(result, this.m_nativeInstance);
    }

    /**
     * from is the object being filled: it is created when null, then every field is overwritten
     * from the native object at nativeInstance, in the order scalars, size, wrinkles,
     * independentWrinkles.
     */
    public static WrinkleResult load(WrinkleResult from, long nativeInstance){
        if (from == null) from = new WrinkleResult();

        from.hasOrientation = native_get_has_orientation(nativeInstance);
        from.orientation = native_get_orientation(nativeInstance);
        from.hasSize = native_get_has_size(nativeInstance);
        from.size = NativeSizei.load(from.size, native_get_size(nativeInstance));
        from.wrinkles = NativeWrinkleArrayPointer.load(from.wrinkles, native_get_wrinkles(nativeInstance));
        from.independentWrinkles = NativeIndependentWrinkleArrayPointer.load(from.independentWrinkles, native_get_independentWrinkles(nativeInstance));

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
     * Setting the value also sets the presence flag to true; the flag alone can be changed only
     * through setHasOrientation.
     */
    public void setOrientation(int orientation){
        native_set_has_orientation(this.m_nativeInstance, true);
        native_set_orientation(this.m_nativeInstance, orientation);
    }

    private static void native_set_size(long self, long size) { }

    /**
     * The flag is set before the handle is read, so a null size throws NullPointerException with
     * the flag already true.
     */
    public void setSize(NativeSizei size){
        native_set_has_size(this.m_nativeInstance, true);
        native_set_size(this.m_nativeInstance, size.getNativeInstance());
    }

    public void sync(WrinkleResult from){
        sync(from, this.m_nativeInstance);
    }

    /**
     * A null from is ignored. Scalars go through the raw setters, so hasOrientation and hasSize
     * take from's values exactly. Size and both wrinkle lists are synced into the sub-objects the
     * native side already holds rather than being swapped for new ones.
     */
    public static void sync(WrinkleResult from, long nativeInstance){
        if (from == null) return;

        native_set_has_orientation(nativeInstance, from.hasOrientation);
        native_set_orientation(nativeInstance, from.orientation);
        native_set_has_size(nativeInstance, from.hasSize);
        NativeSizei.sync(from.size, native_get_size(nativeInstance));
        NativeWrinkleArrayPointer.sync(from.wrinkles, native_get_wrinkles(nativeInstance));
        NativeIndependentWrinkleArrayPointer.sync(from.independentWrinkles, native_get_independentWrinkles(nativeInstance));
    }
}
