/*
 * Keeps MQTT persistables in an in-memory Hashtable keyed by string, with no disk storage.
 * Contents are lost when the object is dropped.
 */
package mqtt.store;

import persistence.ButtonRowKt;

import java.util.Hashtable;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

public final class MqttMemoryStore {
    public Hashtable store = new Hashtable();

    /**
     * An existing entry under the same key is replaced. Hashtable throws NullPointerException for
     * a null key or value.
     */
    public final void put(String key, ButtonRowKt persistable) throws MqttPersistenceException {
        this.store.put(key, persistable);
    }

    /**
     * Removing a key that is not present does nothing.
     */
    public final void remove(String key) throws MqttPersistenceException {
        this.store.remove(key);
    }
}
