/*
 * Stand-in for the game SDK's real-name manager (the SDK is not part of this project): auth
 * verifies the signed-in user; the status listener hears each change and a verified minor
 * triggers the anti-addiction listener.
 */
package com.ss.union.sdk.realname;

import android.app.Activity;

import com.ss.union.login.sdk.LGException;
import com.ss.union.login.sdk.callback.e;
import com.ss.union.login.sdk.model.User;

public class a_2 {
    private e statusListener;
    private com.ss.union.sdk.realname.d.a_2 antiAddictionListener;

    public void a(e listener) {
        statusListener = listener;
    }

    public void a(com.ss.union.sdk.realname.d.a_2 listener) {
        antiAddictionListener = listener;
    }

    public void a(Activity activity, e callback) {
        User user = com.ss.union.game.sdk.a_2.currentUser();
        if (user == null) {
            callback.a(new LGException("用户未登录"));
            return;
        }
        if (user.g) {
            callback.a(new LGException("当前用户已经实名，不需要再展示实名制弹窗"));
            return;
        }
        user.g = true;
        callback.a(true, user.h);
        if (statusListener != null) {
            statusListener.a(true, user.h);
        }
        if (!user.h && antiAddictionListener != null) {
            antiAddictionListener.a(new com.ss.union.sdk.realname.f.a_2(user.h));
        }
    }
}
