/*
 * Single-method contract that receives a failed request's URL, integer code and message, and
 * returns a boolean.
 */
package com.dalnoza.rxhttp.exception;

public interface ErrorHandler {
    boolean handleError(String url, int code, String msg);
}
