// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.cosmesisFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

/**
 * Skin-retouching filter: each public apply method sends its arguments, with this filter's
 * nativeHandle() first, to a matching private call. That call is wrapped in an MTIKRunnable and
 * handed to MTIKFunc together with getManagerContext().
 */
@Keep
public class MTIKCosmesisFilter extends MTIKFilter {

    /**
     * Only ordinal() of a constant reaches the engine (see applyWhitening), so the declaration
     * order is part of the contract: reordering or inserting constants changes the int sent.
     * Unknown is 0, Natural is 4, and Num is 6, equal to the number of constants declared before
     * it.
     */
    @Keep
    public enum MTIKWhiteningType {
        Unknown,

        Original,
        Fair,
        Light,
        Natural,
        Medium,

        Num
    }

    /**
     * Creates a fresh engine instance through nCreate() and stores its handle in the inherited
     * mNativeInstance field.
     */
    public MTIKCosmesisFilter() {
        mNativeInstance = nCreate();
    }

    /**
     * Wraps a handle that already exists, so nCreate() is not called on this path.
     */
    public MTIKCosmesisFilter(long native_filter) {
        super(native_filter);
    }

    // ---------------- API Start ----------------

    /**
     * 抹肤
     *
     * @param hair_alpha 头发祛除
     * @param skin_alpha 脸部美肤
     */
    public void applyShinyClean(final float hair_alpha, final float skin_alpha) {
        // Parameters are final because the anonymous MTIKRunnable captures them. The work is
        // passed to runSync rather than run on the caller's thread.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // nativeHandle() is read inside the runnable, so it uses the handle this filter
                // holds when the runnable executes.
                nApplyShinyClean(nativeHandle(), hair_alpha, skin_alpha);
            }
        }, getManagerContext());
    }

    /**
     * 遮瑕
     *
     * @param alpha 强度
     */
    public void applyConcealer(final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyConcealer(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    /**
     * 美白
     *
     * @param type      美白类型
     * @param warm_mode 暖色模式
     * @param alpha     强度
     */
    public void applyWhitening(final MTIKWhiteningType type, final float warm_mode, final float alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null type throws NullPointerException at type.ordinal(), inside the runnable.
                nApplyWhitening(nativeHandle(), type.ordinal(), warm_mode, alpha);
            }
        }, getManagerContext());
    }

    /**
     * 轮廓
     *
     * @param face_id             面部序号
     * @param forehead_alpha      额头
     * @param tear_trough_alpha   泪沟
     * @param eye_socket_alpha    眼窝
     * @param apple_cheek_alpha   苹果肌
     * @param chin_alpha          下巴
     * @param brow_arch_alpha     眉弓
     * @param aegyosal_alpha      卧蚕
     * @param angulus_oris_alpha  嘴角
     * @param nose_fillers_alpha  鼻子
     * @param jowl_fill_alpha     下颌
     */
    public void applyCheekFiller(final int face_id, final float forehead_alpha, final float tear_trough_alpha, final float eye_socket_alpha, final float apple_cheek_alpha, final float chin_alpha,
            final float brow_arch_alpha, final float aegyosal_alpha, final float angulus_oris_alpha, final float nose_fillers_alpha, final float jowl_fill_alpha) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // All ten strengths are floats, so swapping two of them still compiles. The order
                // here must match nApplyCheekFiller's parameter list exactly.
                nApplyCheekFiller(
                        nativeHandle(),
                        face_id,
                        forehead_alpha,
                        tear_trough_alpha,
                        eye_socket_alpha,
                        apple_cheek_alpha,
                        chin_alpha,
                        brow_arch_alpha,
                        aegyosal_alpha,
                        angulus_oris_alpha,
                        nose_fillers_alpha,
                        jowl_fill_alpha
                );
            }
        }, getManagerContext());
    }

    /**
     * 预计算
     *
     * @param complete 预计算完成回调
     */
    public void prepareEffect(final OnCompleteListener complete) {
        // This is the only method in this class that goes through runAsync. The listener is
        // invoked from inside the runnable after nPrepareEffect returns, not on the caller's
        // stack, and a null listener is skipped.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPrepareEffect(nativeHandle());
                if (complete != null) { complete.onComplete(); }
            }
        }, getManagerContext());
    }

    /**
     * 卸载内存
     */
    public void releaseMemory() {
        // Like the apply methods, this passes through runSync with the manager context.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nReleaseMemory(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Adds nothing beyond super.finalize().
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    // ---------------- API End ----------------

    // ---------------- JNI Start --------------

    private long nCreate() { return 0; }

    /**
     * Each private call below takes the filter handle as its first argument, followed by the
     * public method's values in the same order.
     */
    private void nApplyShinyClean(long native_filter, float hair_alpha, float skin_alpha) { }
    private void nApplyConcealer(long native_filter, float alpha) { }
    private void nApplyWhitening(long native_filter, int type, float warm_mode, float alpha) { }
    private void nApplyCheekFiller(
            long native_filter,
            int face_id,
            float forehead_alpha,
            float tear_trough_alpha,
            float eye_socket_alpha,
            float apple_cheek_alpha,
            float chin_alpha,
            float brow_arch_alpha,
            float aegyosal_alpha,
            float angulus_oris_alpha,
            float nose_fillers_alpha,
            float jowl_fill_alpha
    ) { }
    private void nPrepareEffect(long native_filter) { }
    private void nReleaseMemory(long native_filter) { }

    // ---------------- JNI End ----------------
}
