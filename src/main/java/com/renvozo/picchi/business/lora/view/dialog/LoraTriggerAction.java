/*
 * Runs one of three deferred effects on a single captured target, selected by kind. The runtime
 * type target must have depends on kind.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.MutableState;

import io.ktor.http.Url;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 按 kind 分派：
//   kind=0：调用 target 回调
//   kind=1：把 target 状态设为 true
//   其他：返回 Url.e(target)
public final class LoraTriggerAction implements Function0 {

    public final int kind;

    public final Object target;

    public LoraTriggerAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kindValue = this.kind;
        if (kindValue == 0) {
            ((Function0) this.target).invoke();
            return Unit.INSTANCE;
        } else if (kindValue == 1) {
            ((MutableState) this.target).setValue(Boolean.TRUE);
            return Unit.INSTANCE;
        }
        // Every kind other than 0 and 1 lands here and returns whatever Url.e yields for the
        // target instead of Unit, so target must be a Url for those kinds.
        return Url.e((Url) this.target);
    }
}
