/*
 * Anything that exposes a single string value.
 */
package xml.model;

public interface ValueHolder {
	public String getValue();
}
