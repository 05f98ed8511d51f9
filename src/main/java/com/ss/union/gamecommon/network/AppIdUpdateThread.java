/*
 * Fetches a replacement app id on a background thread. launch starts a new thread whose run posts
 * the old id, a random request uuid and a millisecond timestamp to LoginSdkConfig.updateUrl
 * through HttpHelper. When the reply's message is "success", its data field is decrypted and
 * parsed, the undecrypted data string is saved under "appID" in the "game_applog_stats"
 * preferences, and tracking events are sent. Other replies are dropped, and any exception is
 * logged and tracked as request_appid_error along with the request uuid.
 */
package com.ss.union.gamecommon.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ss.union.gamecommon.util.CryptoUtil;
import com.ss.union.gamecommon.util.StringUtil;
import com.ss.union.gamecommon.util.UrlBuilder;
import com.ss.union.login.sdk.LoginSdkConfig;
import com.ss.union.login.sdk.event.LoginEventReporter;
import com.ss.union.game.sdk.GameSdkManager;
import com.ss.union.sdk.common.event.EventTracker;
import com.ss.union.sdk.debug.SdkLogger;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIdUpdateThread extends Thread {
	private final String appId;

	/**
	 * Package-private, so outside callers go through launch; every instance shares the same thread
	 * name in logs.
	 */
	AppIdUpdateThread(String appId) {
		super("UpdateAppIdThread");
		this.appId = appId;
	}

	/**
	 * Each call starts its own thread, so overlapping calls send separate requests.
	 */
	public static void launch(String appID) {
		new AppIdUpdateThread(appID).start();
	}

	@Override
	public void run() {
		SdkLogger.log("LightGameLog", "UpdateAppIdThread run() start current Thread "
				+ Thread.currentThread().getName());
		handleAppIdUpdate(LoginSdkConfig.updateUrl, appId);
		SdkLogger.log("LightGameLog", "UpdateAppIdThread run() end  current Thread "
				+ Thread.currentThread().getName());
	}

	private void handleAppIdUpdate(String appUpdateEndPoint, String oldAppId) {
		SdkLogger.log("LightGameLog","handleAppIDUpdate()");

		// The same uuid goes into the request and, on failure, into the error event as
		// event_type_value, which ties the two together.
		String requestID = UUID.randomUUID().toString();
		reportEvent("request_appid", oldAppId);

		UrlBuilder appUpdateRequest = new UrlBuilder(appUpdateEndPoint);
		appUpdateRequest.addParam("old", oldAppId);
		appUpdateRequest.addParam("uuid", requestID);
		appUpdateRequest.addParam("timestamp", "" + System.currentTimeMillis());

		try {
			// A null header means no extra header is added; the parameters travel only in the
			// built URL.
			String response = HttpHelper.getInstance().postWithHeader(appUpdateRequest.build(), null);
			SdkLogger.log("LightGameLog","handleAppIDUpdate() response:"+response);
			// Ends without tracking get_appid or storing anything.
			if (StringUtil.isEmpty(response)) {
				return;
			}
			JSONObject record = new JSONObject(response);
			String message = record.optString("message");
			// Any other message, including a failure body that HttpHelper has extended with a
			// logid, is ignored.
			if ("success".equals(message)) {
				String data = record.optString("data");
				String decrypt = CryptoUtil.decrypt(data);
				SdkLogger.log("LightGameLog","handleAppIDUpdate() decrypt:"+decrypt);

				// A decrypted value that is not a JSON object throws here and reaches the catch,
				// so nothing is stored.
				JSONObject dataJson = new JSONObject(decrypt);
				String dyAppId = dataJson.optString("dy_appID");
				String adAppId = dataJson.optString("ad_appID");
				String apAppId = dataJson.optString("ap_appID");

				// the still-encrypted payload is stored only when all three ids are present
				if(!StringUtil.isEmpty(dyAppId)&&!StringUtil.isEmpty(adAppId)&&!StringUtil.isEmpty(apAppId)){
					Context ctx = GameSdkManager.getInstance().getContext();
					SharedPreferences preferences = ctx.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
					preferences.edit().putString("appID",data).apply();
				}

				// Sent on every success reply, even when an id was missing and nothing was stored;
				// the value is the undecrypted data.
				reportEvent("get_appid", data);
				LoginEventReporter.report("init", "get_appid", (Map) null);
			}
		} catch (Exception e) {
			// Network, JSON and decryption failures all end here alike.
			SdkLogger.log("LightGameLog","exception:"+ Log.getStackTraceString(e));

			JSONObject object = new JSONObject();
			try {
				object.put("event_type_value", requestID);
				object.put("error_mgs", Log.getStackTraceString(e));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			EventTracker.track("Light_GAME", "request_appid_error", object);

		}

	}

	/**
	 * Tracks under the Light_GAME category with the value in event_type_value; if put fails, the
	 * event is still sent with an empty object.
	 */
	private void reportEvent(String eventType, String eventValue) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("event_type_value", eventValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EventTracker.track("Light_GAME", eventType, jsonObject);
	}

}
