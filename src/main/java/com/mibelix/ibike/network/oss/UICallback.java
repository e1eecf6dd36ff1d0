package com.mibelix.ibike.network.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * An OSS completion callback whose follow-up work runs on the UIDispatcher's thread: subclasses
 * add the runnables for success and failure (addCallback) and then call super, which posts the
 * matching group once.
 */
public class UICallback<Request extends OSSRequest, Result extends OSSResult>
        implements OSSCompletedCallback<Request, Result> {

    private final UIDispatcher uiDispatcher;
    private final CallbackGroup onSuccess = new CallbackGroup();
    private final CallbackGroup onFail = new CallbackGroup();

    public UICallback(UIDispatcher uiDispatcher) {
        this.uiDispatcher = uiDispatcher;
    }

    /** Either runnable may be null. */
    public UICallback<Request, Result> addCallback(Runnable onSuccessRun, Runnable onFailRun) {
        if (onSuccessRun != null) {
            onSuccess.add(onSuccessRun);
        }
        if (onFailRun != null) {
            onFail.add(onFailRun);
        }
        return this;
    }

    @Override
    public void onSuccess(Request request, Result result) {
        uiDispatcher.obtainMessage(UIDispatcher.UI_MESSAGE, onSuccess).sendToTarget();
    }

    @Override
    public void onFailure(Request request, ClientException clientException, ServiceException serviceException) {
        uiDispatcher.obtainMessage(UIDispatcher.UI_MESSAGE, onFail).sendToTarget();
    }
}
