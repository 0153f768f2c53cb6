/*
 * Declares an empty class with no state and no methods.
 */
package com.sollarix.core.model.mqtt;

public class MqttConnectionStatus {
}
