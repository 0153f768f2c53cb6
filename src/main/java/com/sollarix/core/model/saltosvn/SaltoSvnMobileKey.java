/*
 * Declares an empty class; instances carry no data or behaviour.
 */
package com.sollarix.core.model.saltosvn;

public class SaltoSvnMobileKey {
}
