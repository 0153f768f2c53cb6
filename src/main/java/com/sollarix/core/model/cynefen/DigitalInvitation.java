/*
 * Declares an empty class: no fields, methods or shared state.
 */
package com.sollarix.core.model.cynefen;

public class DigitalInvitation {
}
