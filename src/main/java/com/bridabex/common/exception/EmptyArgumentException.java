/*
 * Defines an unchecked argument exception that adds no fields or constructors.
 */
package com.bridabex.common.exception;

public class EmptyArgumentException extends IllegalArgumentException {}
