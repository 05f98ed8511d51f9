/*
 * Stand-in for the game SDK's login settings (the SDK is not part of this project). updateUrl is
 * where AppIdUpdateThread asks for new app ids: a setting, on this machine unless a run sets it.
 */
package com.ss.union.login.sdk;

public class LoginSdkConfig {
    public static String updateUrl = System.getProperty("login.sdk.updateUrl", "http://localhost/game_sdk/update_appid");
}
