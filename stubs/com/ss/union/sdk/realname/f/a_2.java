/* Stand-in for the game SDK's anti-addiction result (the SDK is not part of this project): b is whether the user is an adult. */
package com.ss.union.sdk.realname.f;

public class a_2 {
    public final boolean b;

    public a_2(boolean adult) {
        this.b = adult;
    }
}
