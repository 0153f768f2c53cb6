package com.welravia.authorization;

import java.io.IOException;

/** A failed server call: NETWORK when no answer came, HTTP when the server answered with an error. */
public final class RetrofitException extends RuntimeException {
    public enum Kind {
        NETWORK,
        HTTP
    }

    private final Kind kind;
    private final String errorMessage;

    private RetrofitException(String message, Throwable cause, Kind kind, String errorMessage) {
        super(message, cause);
        this.kind = kind;
        this.errorMessage = errorMessage;
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), exception, Kind.NETWORK, null);
    }

    /** errorMessage is the server's own message, or null when it sent none. */
    public static RetrofitException httpError(int code, String errorMessage) {
        return new RetrofitException("HTTP " + code, null, Kind.HTTP, errorMessage);
    }

    public Kind getKind() {
        return kind;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
