/*
 * Base callback with empty onStart and onCompleted and logging defaults for onSuccess and onError,
 * so subclasses override only the hooks they need. The @CallSuper methods expect overrides to call
 * super so the entity or exception is still logged.
 */
package com.dalnoza.rxhttp.callback;

import androidx.annotation.CallSuper;

import com.dalnoza.rxhttp.exception.ApiException;

import teldano.util.Logger;

import java.lang.reflect.Type;

@SuppressWarnings({"MethodCanBeStatic", "unused"})
public abstract class SimpleCallBack<T> extends CallBack<T> {
    public SimpleCallBack() {
    }

    public SimpleCallBack(Type type) {
        super(type);
    }

    @Override
    public void onStart() {
    }

    @CallSuper
    @Override
    public void onSuccess(T entity) {
        Logger.info(Logger.tag(4), "RESULT entity : " + entity);
    }

    @Override
    public void onCompleted() {
    }

    @CallSuper
    @Override
    public void onError(ApiException e) {
        Logger.error(Logger.tag(4), "", e);
    }
}
