/*
 * Declares an empty class: no fields, no methods, no state.
 */
package com.sollarix.core.model.accessoption;

public class BuildingAccessOption {
}
