package app.log;

/**
 * Two overloads; one also takes a throwable with the message.
 */
public interface Logger2 {
	void log(String message, Throwable throwable);

	void log(String message);
}
