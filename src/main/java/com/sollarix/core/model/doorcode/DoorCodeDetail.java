/*
 * Declares an empty class with no fields or methods inside.
 */
package com.sollarix.core.model.doorcode;

public class DoorCodeDetail {
}
