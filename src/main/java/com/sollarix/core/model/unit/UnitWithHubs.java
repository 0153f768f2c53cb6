/*
 * Declares an empty class holding no data and no behaviour.
 */
package com.sollarix.core.model.unit;

public class UnitWithHubs {
}
