/* Stand-in for the game SDK's mail ack callback (the SDK is not part of this project). */
package com.ss.union.sdk.mail;

public interface LGMailAckCallBack {
    void onSuccess();

    void onFail(int error, String msg);
}
