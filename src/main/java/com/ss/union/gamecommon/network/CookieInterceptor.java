/*
 * Adds the cookie headers the shared CookieManager holds for a request's URI and sends the request
 * on. It then passes every reply header back to the manager, so cookies the reply sets reach later
 * requests.
 */
package com.ss.union.gamecommon.network;

import java.io.IOException;
import java.net.CookieManager;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies that the CookieManager holds for a request's URL and stores those its reply
 * sets.
 */
public class CookieInterceptor implements Interceptor {
	private final CookieManager cookieManager;

	public CookieInterceptor(CookieManager cookieManager) {
		this.cookieManager = cookieManager;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Map<String, List<String>> cookies = cookieManager.get(request.url().uri(), Collections.<String, List<String>>emptyMap());
		Request.Builder builder = request.newBuilder();
		for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
			// Empty value lists are skipped so no blank header is sent. header() replaces a
			// same-named header the caller already set.
			if (!header.getValue().isEmpty()) {
				builder.header(header.getKey(), String.join("; ", header.getValue()));
			}
		}
		Response response = chain.proceed(builder.build());
		cookieManager.put(request.url().uri(), response.headers().toMultimap());
		return response;
	}
}
