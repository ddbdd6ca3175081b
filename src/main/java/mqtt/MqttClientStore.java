/*
 * Stores MQTT clients in a Hashtable keyed by string; the table has to be assigned before either
 * method is called, since nothing here creates it.
 */
package mqtt;

import mqttmessage.MqttClient;

import java.util.Hashtable;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

public final class MqttClientStore   {

    public Hashtable table;

    public final void putClient(String key, MqttClient mqtt_client) throws MqttPersistenceException {
        // Hashtable rejects null keys and values with NullPointerException, and a repeated key
        // replaces the earlier client.
        this.table.put(key, mqtt_client);
    }

    public final void removeClient(String key) throws MqttPersistenceException {
        this.table.remove(key);
    }
}
