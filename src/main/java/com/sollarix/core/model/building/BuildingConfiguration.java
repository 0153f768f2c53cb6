/*
 * Declares an empty class; its instances carry no state.
 */
package com.sollarix.core.model.building;

public class BuildingConfiguration {
}
