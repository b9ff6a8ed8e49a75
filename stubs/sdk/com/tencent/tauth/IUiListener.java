// Stand-in for the QQ sign-in SDK's com.tencent.tauth.IUiListener (served by no registry): the
// answer of Tencent.login.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
