package com.dalnoza.rxhttp.exception;

/**
 * A request that gave no answer to parse: the HTTP status of a failed answer, or
 * {@link #ERROR_NETWORK} / {@link #ERROR_PARSE} when there was no answer or it could not be read.
 */
public class ApiException extends Exception {
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
