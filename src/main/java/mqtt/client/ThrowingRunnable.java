/*
 * Single-method task whose run may throw any checked Exception, unlike Runnable.
 */
package mqtt.client;

public interface ThrowingRunnable {
    void run() throws Exception;
}
