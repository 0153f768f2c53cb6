/*
 * Defines an unchecked exception that has only the default constructor, so it carries no message
 * or cause.
 */
package com.bridabex.common.exception;

public class IncompleteInitializationException extends RuntimeException {}
