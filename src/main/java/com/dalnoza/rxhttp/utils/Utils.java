package com.dalnoza.rxhttp.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class Utils {
    /**
     * The first type argument given to the nearest generic superclass of clazz, e.g. Foo for
     * {@code new SimpleCallBack<Foo>() {}}.
     */
    public static Type getGenericType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        throw new IllegalArgumentException("No type argument given to a superclass of " + clazz);
    }

    /**
     * The class of {@link #getGenericType(Class)}.
     */
    public static Class<?> getGenericClass(Class<?> clazz) {
        return TypeToken.get(getGenericType(clazz)).getRawType();
    }

    /**
     * Runs task now when called on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(task);
    }
}
