/*
 * Stand-in for the game SDK's entry point (the SDK is not part of this project): init, sign-in
 * and the SDK's services, with no UI and all state in memory.
 */
package com.ss.union.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.gamecommon.b_2;
import com.ss.union.gamecommon.network.AppIdUpdateThread;
import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.callback.d;
import com.ss.union.login.sdk.callback.g;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.ad_mediation.LGMediationAdService;
import com.ss.union.sdk.mail.LGMailService;
import com.ss.union.sdk.redeemcode.LGRedemptionCodeService;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static final LGMailService mailService = new LGMailService();
    private static final LGRedemptionCodeService redeemService = new LGRedemptionCodeService();
    private static final LGMediationAdService adService = new LGMediationAdService();
    private static final com.ss.union.sdk.realname.a_2 realNameManager = new com.ss.union.sdk.realname.a_2();
    private static b_2 config;
    private static d permissionCallback;
    private static com.ss.union.login.sdk.callback.a_2 loginCallback;
    private static g initCallback;
    private static volatile boolean initDone;
    private static User user;
    private static boolean visitor;

    /** Init: keeps the config and context, then reports init done once the game has registered its callbacks. */
    public static void a(Context context, b_2 sdkConfig) {
        config = sdkConfig;
        GameSdkManager.getInstance().context = context;
        GameSdkManager.getInstance().getPreferences().edit().putString("local_appID", config.appId).apply();
        AppIdUpdateThread.launch(config.appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            initDone = true;
            if (initCallback != null) {
                initCallback.a();
            }
        });
    }

    public static void a(d callback) {
        permissionCallback = callback;
    }

    public static void a(com.ss.union.login.sdk.callback.a_2 callback) {
        loginCallback = callback;
    }

    public static void a(g callback) {
        initCallback = callback;
    }

    /** Asks the permission callback for its list and requests those permissions from the activity. */
    public static void a(Context context) {
        if (permissionCallback != null && context instanceof Activity) {
            List<String> permissions = permissionCallback.a();
            ((Activity) context).requestPermissions(permissions.toArray(new String[0]), 1);
        }
    }

    public static boolean e() {
        return initDone;
    }

    /** Whether the signed-in user is a visitor. */
    public static boolean b() {
        return user != null && visitor;
    }

    /** Login: signs in a new visitor. */
    public static void a(Activity activity) {
        signIn(new User(UUID.randomUUID().toString()), true, 1);
    }

    /** Switch account: signs in a new account. */
    public static void b(Activity activity) {
        signIn(new User(UUID.randomUUID().toString()), false, 3);
    }

    /** Binds the signed-in visitor to an account. */
    public static void c(Activity activity) {
        if (user == null || !visitor) {
            loginCallback.a(new LGException("no visitor to bind"), 2);
            return;
        }
        signIn(user, false, 2);
    }

    private static void signIn(User signedIn, boolean isVisitor, int type) {
        user = signedIn;
        visitor = isVisitor;
        try {
            JSONObject scope = new JSONObject()
                    .put("open_id", signedIn.b)
                    .put("auto_login_token", UUID.randomUUID().toString());
            GameSdkManager.getInstance().getPreferences().edit().putString("third_party_scope", scope.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        loginCallback.a(signedIn, type);
    }

    public static User currentUser() {
        return user;
    }

    public static com.ss.union.sdk.realname.a_2 c() {
        return realNameManager;
    }

    public static LGMailService f() {
        return mailService;
    }

    public static LGMediationAdService g() {
        return adService;
    }

    public static LGRedemptionCodeService h() {
        return redeemService;
    }
}
