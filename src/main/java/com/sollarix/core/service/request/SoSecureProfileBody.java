/*
 * Declares an empty class with no fields and no methods.
 */
package com.sollarix.core.service.request;

public class SoSecureProfileBody {
}
