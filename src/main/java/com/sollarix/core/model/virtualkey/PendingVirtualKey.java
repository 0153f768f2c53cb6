/*
 * Declares an empty class; instances hold no fields or methods.
 */
package com.sollarix.core.model.virtualkey;

public class PendingVirtualKey {
}
