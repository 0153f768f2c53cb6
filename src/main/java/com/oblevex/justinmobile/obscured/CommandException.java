package com.oblevex.justinmobile.obscured;

import unnamed.ErrorCode;
import unnamed.ErrorPayload;
import unnamed.ErrorSource;

public class CommandException extends Exception {
    private ErrorCode errorCode;
    private ErrorSource errorSource;
    private ErrorPayload payload;

    /**
     * e becomes the cause and errorMessage the message; code, source and payload are kept
     * alongside them.
     */
    public CommandException(ErrorCode errorCode, ErrorSource errorSource, Exception e, String errorMessage, ErrorPayload payload) {
        super(errorMessage, e);
        this.errorCode = errorCode;
        this.errorSource = errorSource;
        this.payload = payload;
    }

    /**
     * Provide the error source for the exception.
     */
    public ErrorSource getErrorSource() {
        return this.errorSource;
    }

    /**
     * Provide the error code for the exception.
     */
    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    /**
     * Provide the payload for the exception.
     */
    public <C extends ErrorPayload> C getPayload() {
        return (C) payload;
    }
}
