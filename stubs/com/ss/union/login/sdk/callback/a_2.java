/* Stand-in for the game SDK's login callback (the SDK is not part of this project). */
package com.ss.union.login.sdk.callback;

import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.model.User;

public interface a_2 {
    /** type 1 login, 2 visitor bound to an account, 3 switched account. */
    void a(User user, int type);

    void a(LGException error, int type);
}
