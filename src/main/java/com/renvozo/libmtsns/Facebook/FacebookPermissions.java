/*
 * Read-only set of the three permission names defined in FacebookUtils$1.
 */
package com.renvozo.libmtsns.Facebook;

import java.util.Collections;
import java.util.Set;

public final class FacebookPermissions {

	public static final Set<String> permissions = Collections.unmodifiableSet(new FacebookUtils$1());
}
