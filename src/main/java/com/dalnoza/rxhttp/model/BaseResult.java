package com.dalnoza.rxhttp.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One server answer: {@code code}, {@code msg}, the payload under the request's data name, and
 * every other top-level key of the answer in {@link #customInfos} as a string.
 */
public class BaseResult<T> {
    /** The code of every successful answer, shared with the backend. */
    public static final int CODE_SUCCESS = 200;

    public int code;
    public String msg;
    public T data;
    public Map<String, String> customInfos = new HashMap<>();

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public String getCustomInfo(String key) {
        return customInfos.get(key);
    }
}
