package com.mibelix.ibike.service;

/**
 * The outcome of a sign-in or share through ApiManager (WeChat, QQ, Weibo): success with what the
 * platform returned, error with its error, or cancel by the user. error and cancel do nothing
 * unless a caller needs them.
 */
public abstract class ApiListener {

    public abstract void success(Object result);

    public void error(Object error) {
    }

    public void cancel() {
    }
}
