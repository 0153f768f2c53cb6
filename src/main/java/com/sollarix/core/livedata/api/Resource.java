/*
 * Pairs a loaded value with its load state; the three factories fill only the field their state
 * uses and leave the other null.
 */
package com.sollarix.core.livedata.api;

/**
 * The state of a value a repository loads: loading, loaded (data) or failed (message).
 */
public class Resource<T> {
    public enum Status { LOADING, SUCCESS, ERROR }

    public final Status status;
    public final T data;
    public final String message;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    /**
     * Both data and message are null, so callers can tell this state only by status.
     */
    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.ERROR, null, message);
    }
}
