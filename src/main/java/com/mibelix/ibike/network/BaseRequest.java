package com.mibelix.ibike.network;

import java.io.Serializable;

/**
 * A request of the app. The asynchronous ones run on DefaultThreadPool and report through their
 * RequestResultCallback; the ParseHandler, when given, turns the response text into the object
 * handed to onSuccess.
 */
public abstract class BaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    protected transient ParseHandler parseHandler;
    protected transient RequestResultCallback requestCallback;
    /** The full address sent (with the GET parameters), known once the request ran. */
    protected String request;

    public String getRequest() {
        return request;
    }

    /** Hands the response text (or null) to the callback, through the ParseHandler if any. */
    protected void deliver(String result) {
        if (requestCallback == null) {
            return;
        }
        Object parsed = result;
        if (parseHandler != null && result != null) {
            parsed = parseHandler.handle(result);
        }
        requestCallback.onSuccess(parsed);
    }

    protected void fail(Exception e) {
        if (requestCallback != null) {
            requestCallback.onFail(e);
        }
    }
}
