/* Stand-in for the game SDK's permission callback (the SDK is not part of this project). */
package com.ss.union.login.sdk.callback;

import java.util.List;

public interface d {
    List<String> a();
}
