/* Stand-in for the game SDK's real-name callback (the SDK is not part of this project). */
package com.ss.union.login.sdk.callback;

import com.ss.union.login.sdk.LGException;

public interface e {
    void a(boolean realNameValid, boolean adult);

    void a(LGException error);
}
