/*
 * A ValueHolder that also exposes a path string.
 */
package xml.model;

public interface PathValueHolder extends ValueHolder {

	public String getPath();
}
