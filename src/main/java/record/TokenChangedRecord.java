/*
 * Event record with the action "tokenChanged". Its isValid requires the empty string to be
 * non-empty, so it is always false and toJson returns null.
 */
package record;

import android.text.TextUtils;

public final class TokenChangedRecord extends EventRecord {

	public TokenChangedRecord() {
		super("tokenChanged");
		this.date = System.currentTimeMillis();
	}

	@Override
	public final boolean isValid() {
		return super.isValid()
				&& !TextUtils.isEmpty("")
				&& !TextUtils.isEmpty("");
	}
}
