package network;

/**
 * Receives the answer of a cashier server request: its data on success, or the server's code and
 * message (code -1 when the request itself failed).
 */
public interface ChannelCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String message);
}
