/*
 * Empty DbListener implementation; PuffDatabase's callbacks accept only listeners of exactly this
 * type.
 */
package app.puff2;

public final class PuffDbListener implements PuffDatabase.DbListener {
}
