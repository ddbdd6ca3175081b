/*
 * No-argument click handler bound to one PermissionItem. Each invocation reads the item's
 * PermissionType and passes it, not the item itself, to the one-argument onPermission callback.
 */
package com.renvozo.picchi.business.setting;

import app.setting.model.PermissionItem;

import com.renvozo.picchi.business.setting.model.PermissionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionClickAction implements Function0 {
    public final Function1 onPermission;
    public final PermissionItem permissionItem;

    public PermissionClickAction(Function1 onPermission, PermissionItem permissionItem) {
        this.onPermission = onPermission;
        this.permissionItem = permissionItem;
    }

    @Override
    public final Object invoke() {
        PermissionType permissionType = this.permissionItem.getType();
        // The callback receives only the type, so its handler decides by PermissionType alone.
        this.onPermission.invoke(permissionType);
        return Unit.INSTANCE;
    }
}
