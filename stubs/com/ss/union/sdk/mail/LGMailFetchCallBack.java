/* Stand-in for the game SDK's mail fetch callback (the SDK is not part of this project). */
package com.ss.union.sdk.mail;

public interface LGMailFetchCallBack {
    void onSuccess(String mailJson);

    void onFail(int error, String msg);
}
