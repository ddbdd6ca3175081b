/*
 * Callback with one method, execute, which takes no arguments and returns nothing, for work that
 * is run later.
 */
package callback;

public interface Action<T> {
    void execute();
}
