/*
 * Fills in a User-Agent built from the Android release and device model when a request has none,
 * so an agent the caller set passes unchanged.
 */
package com.ss.union.gamecommon.network;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives requests the device's user agent, keeping one that the caller set.
 */
public class UserAgentInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		if (request.header("User-Agent") == null) {
			// For example, release 13 on model X1 gives "Dalvik/2.1.0 (Linux; U; Android 13; X1)".
			String userAgent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
			request = request.newBuilder().header("User-Agent", userAgent).build();
		}
		return chain.proceed(request);
	}
}
