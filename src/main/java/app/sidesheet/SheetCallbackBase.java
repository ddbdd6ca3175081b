/*
 * Empty abstract class that only adds ABTestingProvider to its subclasses' supertypes.
 */
package app.sidesheet;

public abstract class SheetCallbackBase implements ABTestingProvider {
}
