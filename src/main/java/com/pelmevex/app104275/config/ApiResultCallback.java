/*
 * Adapts ResultCallback so subclasses override only the callbacks they need. The before and after
 * hooks pass straight to the parent, while error and success do nothing by default.
 */
package com.pelmevex.app104275.config;

import com.pelmevex.app104275.entity.ResultCallback;
import com.squareup.okhttp.Request;

public abstract class ApiResultCallback<T> extends ResultCallback<T>{

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
    }

    @Override
    public void onAfter() {
        super.onAfter();
    }

    @Override
    public void onError(Request request, Exception e, int errorCode) {

    }

    @Override
    public void onSuccess(T response) {

    }
}
