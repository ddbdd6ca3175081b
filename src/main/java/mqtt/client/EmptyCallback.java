/*
 * ClientCallback implementation that declares no members of its own.
 */
package mqtt.client;

public final class EmptyCallback implements ClientCallback {
}
