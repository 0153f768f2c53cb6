/*
 * Declares an empty class; its instances carry no state at all.
 */
package com.sollarix.core.model.residency;

public class Residency {
}
