/*
 * HashSet prefilled with three permission names, which FacebookPermissions wraps read-only.
 */
package com.renvozo.libmtsns.Facebook;

import java.util.HashSet;

class FacebookUtils$1 extends HashSet<String> {
	public FacebookUtils$1() {
		this.add("ads_management");
		this.add("create_event");
		this.add("rsvp_event");
	}
}
