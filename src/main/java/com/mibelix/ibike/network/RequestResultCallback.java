package com.mibelix.ibike.network;

/**
 * onSuccess may receive null. Server-reported errors can arrive through onSuccess rather than
 * onFail.
 */
public interface RequestResultCallback {

    /**
     * 请求成功的处理
     *
     * @param parsedResult null、JSONObject、String等，由不同的parser子类去实现
     */
    void onSuccess(Object parsedResult);

    /**
     * 请求失败的处理，一般是请求异常失败，如果服务器能够访问到，但返回了错误内容需要客户端去判断；或服务器报错由请求返回对应的错误码
     *
     * @param e the request exception
     */
    void onFail(Exception e);
}
