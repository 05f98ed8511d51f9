package com.ss.union.gamecommon.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request again when its connection fails, up to MAX_RETRIES more times.
 */
public class RetryInterceptor implements Interceptor {
	private static final int MAX_RETRIES = 2;

	@Override
	public Response intercept(Chain chain) throws IOException {
		for (int retries = 0; ; retries++) {
			try {
				return chain.proceed(chain.request());
			} catch (IOException e) {
				if (retries >= MAX_RETRIES || chain.call().isCanceled()) {
					throw e;
				}
			}
		}
	}
}
