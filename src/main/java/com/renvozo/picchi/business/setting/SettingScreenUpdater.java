/*
 * Restart callback for the full settings screen. It holds every argument of one SettingScreen call
 * (config, padding, content, flags, dialog state and callbacks) and replays them in the same order
 * when invoked. The call carries two changed masks and one extra flags value. The argument order
 * must match the SettingScreen parameter list, because many arguments share a type and would still
 * compile if swapped.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.setting.model.SettingConfig;
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemDialogState;
import setting.components.UpdateDialogData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingScreenUpdater implements Function2 {
    public final SettingConfig state;
    public final PaddingValues padding;
    public final Function1 onValueChange;
    public final Function2 content;
    public final Function0 onClick;
    public final boolean showDivider;
    public final boolean showBadge;
    public final boolean enabled;
    public final boolean visible;
    public final ClipboardRedeemDialogState clipboard;
    public final UpdateDialogData settingItem;
    public final Function0 onLongClick;
    public final Function0 onSecondary;
    public final Function0 onPrimary;
    public final Function0 onTertiary;
    public final Function1 onSwitch;
    public final Function0 onReset;
    public final Function1 onInput;
    public final Function0 onDismiss;
    /**
     * Changed mask for the first group of parameters; its lowest bit is set before use.
     */
    public final int changedFlags;
    /**
     * Second changed mask, for the parameters that follow the first group. It goes through
     * updateChangedFlags without any bit being added.
     */
    public final int changedFlags1;
    /**
     * Passed on exactly as stored; updateChangedFlags is not applied to it.
     */
    public final int extraFlags;

    public SettingScreenUpdater(SettingConfig settingConfig, PaddingValues paddingValues, Function1 function1, Function2 function2, Function0 function0, boolean z, boolean z2, boolean z3, boolean z4, ClipboardRedeemDialogState clipboardRedeemDialogState, UpdateDialogData updateDialogData, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function1 function12, Function0 function06, Function1 function13, Function0 function07, int i, int i2, int i3) {
        this.state = settingConfig;
        this.padding = paddingValues;
        this.onValueChange = function1;
        this.content = function2;
        this.onClick = function0;
        this.showDivider = z;
        this.showBadge = z2;
        this.enabled = z3;
        this.visible = z4;
        this.clipboard = clipboardRedeemDialogState;
        this.settingItem = updateDialogData;
        this.onLongClick = function02;
        this.onSecondary = function03;
        this.onPrimary = function04;
        this.onTertiary = function05;
        this.onSwitch = function12;
        this.onReset = function06;
        this.onInput = function13;
        this.onDismiss = function07;
        this.changedFlags = i;
        this.changedFlags1 = i2;
        this.extraFlags = i3;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        ((Integer) key).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Only the first mask gets the extra low bit, so this one keeps the bits it was captured
        // with.
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        SettingScreenKtKt.SettingScreen(this.state, this.padding, this.onValueChange, this.content, this.onClick, this.showDivider, this.showBadge, this.enabled, this.visible, this.clipboard, this.settingItem, this.onLongClick, this.onSecondary, this.onPrimary, this.onTertiary, this.onSwitch, this.onReset, this.onInput, this.onDismiss, (Composer) composer, updateChangedFlags, updateChangedFlags1, this.extraFlags);
        return Unit.INSTANCE;
    }
}
