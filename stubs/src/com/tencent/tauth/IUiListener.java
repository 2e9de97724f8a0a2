// Stand-in for the QQ open SDK (com.tencent.tauth, not served): receives the answer of a sign-in or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
