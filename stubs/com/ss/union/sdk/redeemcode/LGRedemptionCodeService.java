/*
 * Stand-in for the game SDK's redeem-code service (the SDK is not part of this project): codes
 * that a run issues through `codes` (code to reward); a confirmed code is used.
 */
package com.ss.union.sdk.redeemcode;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LGRedemptionCodeService {
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Set<String> used = ConcurrentHashMap.newKeySet();

    public void inquireRedeemCode(String code, LGRedemptionCodeInquireCallback callback) {
        if (!codes.containsKey(code) || used.contains(code)) {
            callback.onFail(-1, "兑换码无效或已使用: " + code);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("code", code).put("reward", codes.get(code)).toString());
        } catch (JSONException e) {
            callback.onFail(-2, e.getMessage());
        }
    }

    public void confirmRedeemCode(String code, LGRedemptionCodeConfirmCallback callback) {
        if (!codes.containsKey(code) || !used.add(code)) {
            callback.onFail(-1, "兑换码无效或已使用: " + code);
            return;
        }
        callback.onSuccess();
    }
}
