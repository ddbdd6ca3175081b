package app.callback2;

/**
 * Common base of the result callbacks; CallbackHandler holds one and dispatches on its subtype.
 */
public interface BaseCallback {
}
