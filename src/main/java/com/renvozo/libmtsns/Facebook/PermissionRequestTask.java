/*
 * Runnable that calls loginWithPermissions with its stored collection. FacebookLoginListener runs
 * it on the UI thread after a publish-permissions error.
 */
package com.renvozo.libmtsns.Facebook;

import java.util.Collection;

public final class PermissionRequestTask implements Runnable {
	public final PlatformFacebook platform;
	public final Collection permissions;

    public PermissionRequestTask(PlatformFacebook platform, Collection permissions) {
    	this.platform = platform;
    	this.permissions = permissions;
    }

    @Override
    public void run() {
    	this.platform.loginWithPermissions(this.permissions);
    }
}
