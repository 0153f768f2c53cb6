package com.sollarix.core.livedata.api;

/**
 * The state of a value a repository loads (what it holds is not read by any caller yet).
 */
public class Resource<T> {
}
