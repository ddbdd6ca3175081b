package network;

/**
 * Receives the answer of a pre-order request of a pay channel.
 */
public interface RequestCallback extends ChannelCallback<Object> {
}
