// Stand-in for the Tencent QQ open SDK (not served): QQ sign-in is refused; a share is done.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
