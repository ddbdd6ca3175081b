/*
 * Synchronous front for an AsyncClient. close and quiesce act on the client's Connection and its
 * ClientState. subscribe sends a single-topic QoS 1 request and blocks for the broker's answer.
 * client must be set before any call, since every method dereferences it; timeout bounds only the
 * subscribe wait. quiesce ends with a disconnect and a shutdown of the connection, while close
 * only calls the connection's close.
 */
package mqtt.client;

import mqtt.internal.CallbackDispatcher;
import mqtt.internal.ClientState;
import mqtt.internal.Connection;
import mqtt.internal.MqttErrors;
import mqtt.internal.TokenStore;
import mqtt.logging.Logger;
import mqtt.wire.DisconnectMessage;
import mqtt.wire.SubAckMessage;
import mqtt.wire.SubscribeMessage;
import mqtt.wire.WireMessage;

import org.eclipse.paho.client.mqttv3.MqttException;

public final class MqttClientHandle {

    public AsyncClient client;
    public long timeout;

    public final void close() throws MqttException {
        AsyncClient asyncClient = this.client;
        // getClass() on a null client throws NullPointerException before anything is logged.
        asyncClient.getClass();
        Logger log = AsyncClient.log;
        log.fine("Hc.f", "close", "113");
        asyncClient.comms.close();
        log.fine("Hc.f", "close", "114");
    }

    public final void quiesce() throws MqttException {
        Connection comms = client.comms;
        ClientState state = comms.state;
        state.getClass();
        Logger log = ClientState.log;
        log.fineWithInserts("Ic.b", "quiesce", "637", new Object[]{new Long(1)});
        synchronized (state.queueLock) {
            state.quiescing = true;
        }
        CallbackDispatcher callback = state.callback;
        callback.quiescing = true;
        // notifyAll on lifecycleLock wakes any thread waiting there so it can observe the
        // quiescing flag.
        synchronized (callback.lifecycleLock) {
            CallbackDispatcher.log.fine("Ic.c", "quiesce", "711");
            callback.lifecycleLock.notifyAll();
        }
        state.notifyQueueLock();
        // Gives outstanding work a short moment to drain.
        synchronized (state.quiesceLock) {
            try {
                TokenStore tokenStore = state.tokenStore;
                int size;
                synchronized (tokenStore.tokens) {
                    size = tokenStore.tokens.size();
                }
                // Waits once for 1 ms if tokens, pending flows or an unquiesced callback remain.
                // There is no loop, so the method moves on after that single wait whatever is
                // left, and an interrupt is swallowed.
                if (size > 0 || state.pendingFlows.size() > 0 || !state.callback.isQuiesced()) {
                    log.fineWithInserts("Ic.b", "quiesce", "639", new Object[]{new Integer(state.inFlightCount), new Integer(state.pendingFlows.size()), new Integer(state.pendingReleaseCount), new Integer(size)});
                    state.quiesceLock.wait(1L);
                }
            } catch (InterruptedException unused) {
            }
        }
        // Queued messages and flows still present after the wait are discarded, and quiescing and
        // inFlightCount are reset.
        synchronized (state.queueLock) {
            state.pendingMessages.clear();
            state.pendingFlows.clear();
            state.quiescing = false;
            state.inFlightCount = 0;
        }
        ClientState.log.fine("Ic.b", "quiesce", "640");
        AssetState token = new AssetState(comms.client.clientId);
        try {
            // Type 14 is the MQTT DISCONNECT packet. Any exception from the send or from the 1 ms
            // wait is ignored.
            DisconnectMessage disconnect = new DisconnectMessage((byte) 14);
            comms.send(token, disconnect);
            token.waitForCompletion(1L);
        } catch (Exception unused2) {
        } finally {
            // The finally block marks the token complete and shuts the connection down even when
            // sending the disconnect failed.
            token.internalToken.markComplete(null, null);
            comms.shutdown(token, null);
        }
    }

    public final void subscribe(String topic) throws MqttException {
        String[] topics = {topic};
        int[] qos = new int[]{1};

        AsyncClient client = this.client;
        Logger log = AsyncClient.log;
        Connection comms = client.comms;

        String topicFilter = topics[0];

        // Clears any entry for this filter in the callback's messageListeners before validation
        // and sending.
        comms.callback.messageListeners.remove(topicFilter);
        TopicValidator.validate(topics[0], true);
        log.fineWithInserts("Hc.f", "subscribe", "106", new Object[]{"topic=" + topics[0] + " qos=" + qos[0], null, null});
        AssetState token = new AssetState(client.clientId);
        token.internalToken.userContext = null;
        token.internalToken.actionCallback = null;
        token.internalToken.topics = topics;
        SubscribeMessage request = new SubscribeMessage((byte) 8);
        request.topics = topics;
        request.qos = qos;
        int qosValue = qos[0];
        // qos is always 1 here, so this MQTT 0–2 range check passes.
        if (qosValue < 0 || qosValue > 2) {
            throw new IllegalArgumentException();
        }
        // Not connected: the request cannot be sent.
        if (!comms.isConnected()) {
            comms.isConnected();
            comms.isDisconnecting();
            Connection.log.fine("Ic.a", "sendNoWait", "208");
            throw MqttErrors.create(32104);
        }
        comms.send(token, request);
        log.fine("Hc.f", "subscribe", "109");
        // Blocks for up to the timeout field; the response is read from the token afterwards.
        token.waitForCompletion(timeout);

        // Stays empty when the response is not a SubAckMessage. In that case the copy loop does
        // nothing and no exception follows.
        int[] grantedQos = new int[0];
        WireMessage resp = token.internalToken.response;
        if (resp instanceof SubAckMessage) {
            grantedQos = ((SubAckMessage) resp).grantedQos;
        }
        // Copy the granted QoS values back
        for (int i = 0; i < grantedQos.length; i++) {
            qos[i] = grantedQos[i];
        }
        // 0x80 is the MQTT SUBACK failure code. For example, granted [128] sets qos[0] to 128 and
        // throws MqttException(128), while granted [1] returns normally.
        if (grantedQos.length == 1 && qos[0] == 0x80) {
            throw new MqttException(128);
        }
    }

}
