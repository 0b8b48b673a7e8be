// Stand-in for the chat SDK's result callback (the chat service can't be reached here).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
