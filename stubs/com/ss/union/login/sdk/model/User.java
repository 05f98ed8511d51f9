/*
 * Stand-in for the game SDK's signed-in user (the SDK is not part of this project):
 * b is the open id, g whether the real name is verified, h whether the user is an adult.
 */
package com.ss.union.login.sdk.model;

public class User {
    public String b;
    public boolean g;
    public boolean h;

    public User(String openId) {
        this.b = openId;
    }
}
