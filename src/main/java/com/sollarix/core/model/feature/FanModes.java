/*
 * Declares a member-less annotation that the compiler discards after source processing.
 */
package com.sollarix.core.model.feature;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FanModes {}
