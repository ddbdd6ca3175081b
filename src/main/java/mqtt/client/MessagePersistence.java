/*
 * Read access to a persisted message as header bytes, payload bytes, a length and a count. Each
 * accessor may fail with MqttPersistenceException.
 */
package mqtt.client;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

public interface MessagePersistence {
    int getLength() throws MqttPersistenceException;

    byte[] getPayload() throws MqttPersistenceException;

    byte[] getHeader() throws MqttPersistenceException;

    int getCount() throws MqttPersistenceException;
}
