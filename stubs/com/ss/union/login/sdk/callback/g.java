/* Stand-in for the game SDK's init-done callback (the SDK is not part of this project). */
package com.ss.union.login.sdk.callback;

public interface g {
    void a();
}
