/*
 * Stand-in for the game SDK's mail service (the SDK is not part of this project): a mailbox in
 * memory that a run fills through `mails` (id to content).
 */
package com.ss.union.sdk.mail;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LGMailService {
    public final Map<Integer, String> mails = new ConcurrentSkipListMap<>();

    public void fetchMail(Activity activity, LGMailFetchCallBack callback) {
        if (com.ss.union.game.sdk.a_2.currentUser() == null) {
            callback.onFail(-1, "not signed in");
            return;
        }
        try {
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> mail : mails.entrySet()) {
                list.put(new JSONObject().put("id", mail.getKey()).put("content", mail.getValue()));
            }
            callback.onSuccess(new JSONObject().put("mails", list).toString());
        } catch (JSONException e) {
            callback.onFail(-2, e.getMessage());
        }
    }

    public void ackMail(Activity activity, int[] ids, LGMailAckCallBack callback) {
        for (int id : ids) {
            if (!mails.containsKey(id)) {
                callback.onFail(-3, "unknown mail " + id);
                return;
            }
        }
        for (int id : ids) {
            mails.remove(id);
        }
        callback.onSuccess();
    }
}
