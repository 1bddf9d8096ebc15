// Stands in for the Huawei Mobile Services error (com.huawei.hms.common.ApiException): a failed call with its
// status code.
package com.huawei.hms.common;

public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
