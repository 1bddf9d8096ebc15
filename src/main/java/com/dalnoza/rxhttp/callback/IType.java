package com.dalnoza.rxhttp.callback;

import java.lang.reflect.Type;

/**
 * The type that an answer is parsed into.
 */
public interface IType<T> {
    Type getType();
}
