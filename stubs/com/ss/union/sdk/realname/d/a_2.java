/* Stand-in for the game SDK's anti-addiction listener (the SDK is not part of this project). */
package com.ss.union.sdk.realname.d;

public interface a_2 {
    void a(com.ss.union.sdk.realname.f.a_2 result);
}
