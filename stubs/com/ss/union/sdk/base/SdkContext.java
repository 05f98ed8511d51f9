/* Stand-in for the game SDK's context holder (the SDK is not part of this project). */
package com.ss.union.sdk.base;

import android.content.Context;

import com.ss.union.game.sdk.GameSdkManager;

public class SdkContext {
    public static Context getContext() {
        return GameSdkManager.getInstance().getContext();
    }
}
