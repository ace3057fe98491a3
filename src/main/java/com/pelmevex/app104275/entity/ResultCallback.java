package com.pelmevex.app104275.entity;

import com.squareup.okhttp.Request;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of the okhttp requests made through base.ImageLoader. onBefore runs before the request
 * is sent, then onSuccess or onError, then onAfter; all of them on the main thread.
 * The answer is parsed into the type argument T (found on the callback's generic superclass).
 */
public abstract class ResultCallback<T> {

    private Type resultType;

    public ResultCallback() {
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e, int errorCode);

    public abstract void onSuccess(T response);

    /**
     * The type the answer is parsed into. It is the type argument given on the first generic
     * superclass, e.g. {@code new ApiResultCallback<UsersEntity>(){}} gives UsersEntity. A raw
     * callback ({@code new ApiResultCallback(){}}) hands the entity on to a method of its own that
     * takes it, e.g. {@code handleResult(UsersEntity entity)}; that parameter type is used then.
     * Otherwise the answer stays a String.
     */
    public Type getResultType() {
        if (resultType == null) {
            resultType = findResultType();
        }
        return resultType;
    }

    private Type findResultType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != ResultCallback.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
            clazz = clazz.getSuperclass();
        }
        for (Method method : getClass().getDeclaredMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || Modifier.isStatic(method.getModifiers()) || method.isSynthetic()) {
                continue;
            }
            Class<?> parameter = parameters[0];
            if (parameter.isPrimitive() || parameter == Object.class || parameter == String.class
                    || parameter == Request.class || Throwable.class.isAssignableFrom(parameter)
                    || parameter.getName().startsWith("java.") || parameter.getName().startsWith("android.")) {
                continue;
            }
            if (parameter.getName().startsWith("com.pelmevex.app104275.")) {
                return parameter;
            }
        }
        return String.class;
    }
}
