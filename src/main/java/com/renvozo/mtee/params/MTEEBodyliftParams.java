/*
 * Mirrors a native body-reshaping parameter block as eleven MTEEParamDegree members, one per
 * adjustment such as slim, waist or shoulder. Every lifecycle method first hands off to
 * MTEEBaseParams and then forwards the same call to each member in one fixed order, so the object
 * acts as a composite. setNativeInstance binds the members to native memory by asking a native
 * getter for each member's handle within the parent handle. Adding an adjustment means changing
 * the field list, both constructors, copyFrom, load, setNativeInstance and sync, and adding a
 * native getter, all together.
 */
package com.renvozo.mtee.params;

public class MTEEBodyliftParams extends MTEEBaseParams {

    /**
     * Creates each member with the no-argument MTEEParamDegree constructor; because the fields are
     * final, this is the only place their objects are chosen for an instance built this way.
     */
    public MTEEBodyliftParams() {
        this.slimDegree = new MTEEParamDegree();
        this.headShrinkDegree = new MTEEParamDegree();
        this.lengthenDegree = new MTEEParamDegree();
        this.armSlimDegree = new MTEEParamDegree();
        this.shoulderDegree = new MTEEParamDegree();
        this.waistSlimDegree = new MTEEParamDegree();
        this.legSlimDegree = new MTEEParamDegree();
        this.hipSlimDegree = new MTEEParamDegree();
        this.chestEnlargeDegree = new MTEEParamDegree();
        this.leftShoulderDegree = new MTEEParamDegree();
        this.rightShoulderDegree = new MTEEParamDegree();
    }

    /**
     * Copies values into the degree objects this instance already owns rather than replacing them,
     * since final fields cannot be reassigned. A reference a caller holds to a member, such as
     * waistSlimDegree, therefore stays valid after the call.
     */
    public void copyFrom(MTEEBodyliftParams res) {
        super.copyFrom(res);
        this.slimDegree.copyFrom(res.slimDegree);
        this.headShrinkDegree.copyFrom(res.headShrinkDegree);
        this.lengthenDegree.copyFrom(res.lengthenDegree);
        this.armSlimDegree.copyFrom(res.armSlimDegree);
        this.shoulderDegree.copyFrom(res.shoulderDegree);
        this.waistSlimDegree.copyFrom(res.waistSlimDegree);
        this.legSlimDegree.copyFrom(res.legSlimDegree);
        this.hipSlimDegree.copyFrom(res.hipSlimDegree);
        this.chestEnlargeDegree.copyFrom(res.chestEnlargeDegree);
        this.leftShoulderDegree.copyFrom(res.leftShoulderDegree);
        this.rightShoulderDegree.copyFrom(res.rightShoulderDegree);
    }

    @Override
    public void load() {
        super.load();
        this.slimDegree.load();
        this.headShrinkDegree.load();
        this.lengthenDegree.load();
        this.armSlimDegree.load();
        this.shoulderDegree.load();
        this.waistSlimDegree.load();
        this.legSlimDegree.load();
        this.hipSlimDegree.load();
        this.chestEnlargeDegree.load();
        this.leftShoulderDegree.load();
        this.rightShoulderDegree.load();
    }

    @Override
    public void setNativeInstance(long nativeParams) {
        // The child handles come from the argument, not from re-reading the field, so every member
        // points inside the same parent block that was just stored.
        this.nativeInstance = nativeParams;
        // Each getter receives the parent handle and returns a long that becomes that member's own
        // handle, so each call makes eleven separate native lookups.
        this.slimDegree.setNativeInstance(native_getSlimDegree(nativeParams));
        this.headShrinkDegree.setNativeInstance(native_getHeadShrinkDegree(nativeParams));
        this.lengthenDegree.setNativeInstance(native_getLengthenDegree(nativeParams));
        this.armSlimDegree.setNativeInstance(native_getArmSlimDegree(nativeParams));
        this.shoulderDegree.setNativeInstance(native_getShoulderDegree(nativeParams));
        this.waistSlimDegree.setNativeInstance(native_getWaistSlimDegree(nativeParams));
        this.legSlimDegree.setNativeInstance(native_getLegSlimDegree(nativeParams));
        this.hipSlimDegree.setNativeInstance(native_getHipSlimDegree(nativeParams));
        this.chestEnlargeDegree.setNativeInstance(native_getChestEnlargeDegree(nativeParams));
        this.leftShoulderDegree.setNativeInstance(native_getLeftShoulderDegree(nativeParams));
        this.rightShoulderDegree.setNativeInstance(native_getRightShoulderDegree(nativeParams));
    }

    @Override
    public void sync() {
        super.sync();
        this.slimDegree.sync();
        this.headShrinkDegree.sync();
        this.lengthenDegree.sync();
        this.armSlimDegree.sync();
        this.shoulderDegree.sync();
        this.waistSlimDegree.sync();
        this.legSlimDegree.sync();
        this.hipSlimDegree.sync();
        this.chestEnlargeDegree.sync();
        this.leftShoulderDegree.sync();
        this.rightShoulderDegree.sync();
    }

    /**
     * Builds a fresh MTEEParamDegree for each member from the matching member of res, so the copy
     * and res hold distinct degree objects.
     */
    public MTEEBodyliftParams(MTEEBodyliftParams res) {
        super(res);
        this.slimDegree = new MTEEParamDegree(res.slimDegree);
        this.headShrinkDegree = new MTEEParamDegree(res.headShrinkDegree);
        this.lengthenDegree = new MTEEParamDegree(res.lengthenDegree);
        this.armSlimDegree = new MTEEParamDegree(res.armSlimDegree);
        this.shoulderDegree = new MTEEParamDegree(res.shoulderDegree);
        this.waistSlimDegree = new MTEEParamDegree(res.waistSlimDegree);
        this.legSlimDegree = new MTEEParamDegree(res.legSlimDegree);
        this.hipSlimDegree = new MTEEParamDegree(res.hipSlimDegree);
        this.chestEnlargeDegree = new MTEEParamDegree(res.chestEnlargeDegree);
        this.leftShoulderDegree = new MTEEParamDegree(res.leftShoulderDegree);
        this.rightShoulderDegree = new MTEEParamDegree(res.rightShoulderDegree);
    }

    /**
     * These getters are resolved through JNI, and calling one before its native implementation is
     * registered throws UnsatisfiedLinkError.
     */
    private native long native_getSlimDegree(long nativeInstance);

    private native long native_getHeadShrinkDegree(long nativeInstance);

    private native long native_getLengthenDegree(long nativeInstance);

    private native long native_getArmSlimDegree(long nativeInstance);

    private native long native_getShoulderDegree(long nativeInstance);

    private native long native_getWaistSlimDegree(long nativeInstance);

    private native long native_getLegSlimDegree(long nativeInstance);

    private native long native_getHipSlimDegree(long nativeInstance);

    private native long native_getChestEnlargeDegree(long nativeInstance);

    private native long native_getLeftShoulderDegree(long nativeInstance);

    private native long native_getRightShoulderDegree(long nativeInstance);

    /**
     * The members are public and final, so callers read and adjust them directly while the set of
     * member objects stays fixed for the life of the instance.
     */
    public final MTEEParamDegree armSlimDegree;
    public final MTEEParamDegree chestEnlargeDegree;
    public final MTEEParamDegree headShrinkDegree;
    public final MTEEParamDegree hipSlimDegree;
    public final MTEEParamDegree leftShoulderDegree;
    public final MTEEParamDegree legSlimDegree;
    public final MTEEParamDegree lengthenDegree;
    public final MTEEParamDegree rightShoulderDegree;
    public final MTEEParamDegree shoulderDegree;
    public final MTEEParamDegree slimDegree;
    public final MTEEParamDegree waistSlimDegree;
}
