/* Stand-in for the game SDK's error (the SDK is not part of this project). */
package com.ss.union.login.sdk;

public class LGException extends Exception {
    private final String error_msg;

    public LGException(String errorMsg) {
        super(errorMsg);
        this.error_msg = errorMsg;
    }

    public String getError_msg() {
        return error_msg;
    }
}
