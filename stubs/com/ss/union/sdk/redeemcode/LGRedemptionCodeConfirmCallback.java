/* Stand-in for the game SDK's redeem-code confirm callback (the SDK is not part of this project). */
package com.ss.union.sdk.redeemcode;

public interface LGRedemptionCodeConfirmCallback {
    void onSuccess();

    void onFail(int error, String msg);
}
