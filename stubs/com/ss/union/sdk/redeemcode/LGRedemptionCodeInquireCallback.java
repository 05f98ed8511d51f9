/* Stand-in for the game SDK's redeem-code inquiry callback (the SDK is not part of this project). */
package com.ss.union.sdk.redeemcode;

public interface LGRedemptionCodeInquireCallback {
    void onSuccess(String result);

    void onFail(int error, String msg);
}
