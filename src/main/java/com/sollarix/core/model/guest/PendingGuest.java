/*
 * Declares an empty class that holds no fields or methods.
 */
package com.sollarix.core.model.guest;

public class PendingGuest {
}
