/*
 * Declares an empty class; its instances carry no data at all.
 */
package com.sollarix.core.model.eventtype;

public class EventType {
}
