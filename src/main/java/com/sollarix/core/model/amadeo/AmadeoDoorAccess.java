/*
 * Declares an empty class that has no fields or methods.
 */
package com.sollarix.core.model.amadeo;

public class AmadeoDoorAccess {
}
