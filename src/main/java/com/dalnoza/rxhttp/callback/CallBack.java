package com.dalnoza.rxhttp.callback;

import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.utils.Utils;

import java.lang.reflect.Type;

/**
 * Receives one request's outcome on the main thread: {@link #onStart()}, then
 * {@link #onSuccess(Object)} with the parsed answer or {@link #onError(ApiException)}, then
 * {@link #onCompleted()}. The answer is parsed into the given type, or else into the type
 * argument that the subclass declares.
 */
public abstract class CallBack<T> implements IType<T> {
    private final Type type;

    public CallBack() {
        this(null);
    }

    public CallBack(Type type) {
        this.type = type;
    }

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    @Override
    public Type getType() {
        return type != null ? type : Utils.getGenericType(getClass());
    }
}
