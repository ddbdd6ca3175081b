/*
 * Declares logging of a message, optionally with an attached throwable.
 */
package app.log;

public interface Logger {
	void log(String message, Throwable throwable);

	void log(String message);
}
