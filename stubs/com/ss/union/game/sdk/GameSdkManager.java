/*
 * Stand-in for the game SDK's manager (the SDK is not part of this project): the app context
 * and the SDK's preferences, set when the SDK is initialised.
 */
package com.ss.union.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSdkManager {
    private static final GameSdkManager instance = new GameSdkManager();
    Context context;

    public static GameSdkManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("game_sdk", Context.MODE_PRIVATE);
    }
}
