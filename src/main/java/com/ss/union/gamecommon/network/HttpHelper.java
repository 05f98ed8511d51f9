/*
 * Shares one OkHttpClient across the SDK through a singleton; the client is built once when the
 * class loads, with 10-second timeouts, HTTP/1.1 only, a persistent cookie store and header, retry
 * and user-agent interceptors. Synchronous helpers run on the calling thread and return the body
 * text, adding the server's log id when the JSON message is not "success". Asynchronous helpers
 * enqueue the call and turn transport errors, non-success messages and unreadable bodies into
 * ApiException through a ResultCallback. Callbacks run on OkHttp's dispatcher thread, not the
 * caller's.
 */
package com.ss.union.gamecommon.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.GameSdkManager;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.gamecommon.util.UrlBuilder;
import com.ss.union.sdk.article.base.config.ArticleConfig;
import com.ss.union.sdk.base.SdkContext;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	/**
	 * Holds no state of its own; every method works on the static client.
	 */
	private static HttpHelper instance = new HttpHelper();
	public static String TAG ="HttpHelper";
	/**
	 * Remains null when initClient throws; getClient then fails through checkNotNull.
	 */
	private static OkHttpClient client;

	public static HttpHelper getInstance() {
		return instance;
	}


	/**
	 * These must stay above the static block: static initializers run in source order, so moving
	 * the block up would build the client with null interceptors and SSL config.
	 */
	private static TlsConfig.SslConfig sslConfig = TlsConfig.getSslConfig();
	private static HeaderInterceptor headerInterceptor = new HeaderInterceptor();
	private static RetryInterceptor retryInterceptor = new RetryInterceptor();
	private static UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();

	static {
		initClient();
	}

	/**
	 * Interceptors run in the order added (cookie, header, retry, user agent), and the logging
	 * interceptor runs afterward at network level. The context is read from GameSdkManager when
	 * the class first loads. A setup exception is only printed and leaves client null.
	 */
	private static void initClient() {
		try {
			CookieManager cookieManager = new CookieManager(new PersistentCookieStore(GameSdkManager.getInstance().getContext()), CookiePolicy.ACCEPT_ALL);

			client = new OkHttpClient.Builder()
					.readTimeout(10000L, TimeUnit.MILLISECONDS)
					.writeTimeout(10000L, TimeUnit.MILLISECONDS)
					.connectTimeout(10000L, TimeUnit.MILLISECONDS)
					.protocols(Collections.unmodifiableList(Collections.singletonList(Protocol.HTTP_1_1)))
					.connectionSpecs(TlsConfig.connectionSpecs)
					.addInterceptor(new CookieInterceptor(cookieManager))
					.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
					.addInterceptor(headerInterceptor)
					.addInterceptor(retryInterceptor)
					.addInterceptor(userAgentInterceptor)
					.addNetworkInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
						@Override
						public void log(String message) {
							// The level is fixed at build time from the debug flag; even at BODY
							// level, lines reach LogUtil only while the SSRetrofit tag is loggable
							// at VERBOSE.
							if (Log.isLoggable("SSRetrofit", Log.VERBOSE)) {
								LogUtil.d("Retrofit", message);
							}
						}
					}).setLevel(ArticleConfig.isDebugEnabled(SdkContext.getContext()) ?
							HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static <T> T checkNotNull(T t) {
		if (t == null) {
			throw new NullPointerException("please call OkHttpUtils.getInstance() for OkHttpClient!");
		}
		return t;
	}

	/**
	 * Returns a new request body that transmits form parameters.
	 *
	 * @param formData form data
	 * @return request body object
	 */
	static RequestBody buildFormBody(List<NameValue> formData) {
		FormBody.Builder builder = new FormBody.Builder();

		// Null or empty lists give an empty form; pairs with an empty name or value are skipped,
		// so [("a","1"),("b","")] encodes as "a=1".
		if (formData != null && !formData.isEmpty()) {
			for (NameValue data : formData) {
				//only non-empty parameters
				if (!TextUtils.isEmpty(data.getName()) && !TextUtils.isEmpty(data.getValue())) {
					builder.add(data.getName(), data.getValue());
				}
			}
		}

		return builder.build();
	}

	public OkHttpClient getClient() {
		return checkNotNull(client);
	}

	/**
	 * At most one header, skipped when null or blank. No method is set, so OkHttp sends a GET to
	 * the URL as given. Throws IOException on transport failure and JSONException when the body is
	 * not a JSON object.
	 */
	public String postWithHeader(String url, NameValue header) throws IOException, JSONException {
		Request.Builder requestBuilder = new Request.Builder();

		if (header != null && !TextUtils.isEmpty(header.getName()) && !TextUtils.isEmpty(header.getValue())) {
			requestBuilder.addHeader(header.getName(), header.getValue());
		}

		Request request = requestBuilder.url(url).build();

		return executeRequest(request);
	}

	/**
	 * Returns the raw Response without reading the body; the caller owns it and must close it.
	 */
	public Response executeGet(String url, List<NameValue> headers, String userAgent) throws Exception {
		Request.Builder requestBuilder = new Request.Builder();

		if (headers != null && !headers.isEmpty()) {
			for (NameValue data : headers) {
				//only non-empty parameters
				if (!TextUtils.isEmpty(data.getName()) && !TextUtils.isEmpty(data.getValue())) {
					requestBuilder.addHeader(data.getName(), data.getValue());
				}
			}
		}

		if (!TextUtils.isEmpty(userAgent)) {
			requestBuilder.addHeader("User-Agent", userAgent);
		}

		Request request = requestBuilder.url(url).get().build();
		return client.newCall(request).execute();
	}

	/**
	 * Sends the form synchronously; the result is shaped by parseResponse.
	 */
	public String postForm(String url, List<NameValue> formData) throws IOException, JSONException {
		RequestBody body = buildFormBody(formData);
		Request request = new Request.Builder().url(url).post(body).build();

		return executeRequest(request);
	}

	public void postFormAsync(String url, List<NameValue> params, final ResultCallback callback) throws Exception {
		RequestBody multipartBody = buildFormBody(params);
		long currentTimeStamp = System.currentTimeMillis();

		url = url + "?timestamp=" + currentTimeStamp;
		Request request = new Request.Builder().url(url).post(multipartBody).build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onFailure(new ApiException(e.getMessage()));
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				String responseText = null;

				try {
					responseText = response.body().string();
					JSONObject result = new JSONObject(responseText);

					String message = result.optString("message");
					// On a non-success reply, a data object yields ApiException(error_code,
					// error_msg), with the log id attached when present and code 0 when error_code
					// is missing. Without data, only the message string is passed on.
					if (!TextUtils.equals("success", message)) {
						String logId = response.header("x-tt-logid");
						if (TextUtils.isEmpty(logId)) {
							logId = response.header("X-TT-LOGID");
						}
						result.put("logid", logId);
						JSONObject data = result.optJSONObject("data");
						if (data != null) {
							final String error = data.optString("error_msg");
							int code = data.optInt("error_code");
							if (callback != null) {
								ApiException exception = new ApiException(code, error);
								if (!TextUtils.isEmpty(logId)) {
									exception.setLogId(logId);
								}
								callback.onFailure(exception);
							}
						} else {
							if (callback != null) {
								callback.onFailure(new ApiException(message));
							}
						}
					} else {
						if (callback != null) {
							callback.onSuccess(responseText);
						}
					}

				} catch (Exception e) {
					// Unreadable bodies and non-JSON text are reported as ApiException carrying
					// the exception message.
					e.printStackTrace();
					if (callback != null) {
						callback.onFailure(new ApiException(e.getMessage()));
					}
				}
			}
		});
	}

	/**
	 * IOException is printed and rethrown to the caller; JSONException from parsing passes
	 * straight through.
	 */
	private String executeRequest(Request request) throws JSONException, IOException {
		try {
			return parseResponse(client.newCall(request).execute());
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The body can be read only once. A success body is returned unchanged; any other body is
	 * re-serialized with logid, e.g. {"message":"fail"} becomes {"message":"fail","logid":"abc"}.
	 */
	private String parseResponse(Response response) throws IOException, JSONException {
		String text = response.body().string();
		JSONObject json = new JSONObject(text);

		String message = json.optString("message");
		if (!TextUtils.equals("success", message)) {
			appendLogId(response, json);
			text = json.toString();
		}

		return text;
	}

	private void appendLogId(Response response, JSONObject json) throws JSONException {
		// When neither header is present, logId is null, and org.json's put with null removes the
		// key instead of adding it.
		String logId = response.header("x-tt-logid");
		if (TextUtils.isEmpty(logId)) {
			logId = response.header("X-TT-LOGID");
		}
		json.put("logid", logId);
	}
	/**
	 * Does nothing, and invokes no callback, when the third_party_scope preference is empty or not
	 * valid JSON. Strategy 2 posts only ids through postFormAsync, which adds a timestamp. Any
	 * other strategy uploads the file at pathName as the multipart part "video".
	 */
	public void uploadVideo(Context activity, @NonNull String url, @NonNull String pathName, int strategy, String videoId, final ResultCallback callback) {

		String scopeInfo = GameSdkManager.getInstance().getPreferences().getString("third_party_scope", "");
		String open_id = "";
		String login_token = "";

		if (!TextUtils.isEmpty(scopeInfo)) {

			try {
				JSONObject jsonObject = new JSONObject(scopeInfo);
				open_id = jsonObject.optString("open_id");
				login_token = jsonObject.optString("auto_login_token", "");

				if (strategy == 2) {
					UrlBuilder urlBuilder = new UrlBuilder(url);

					ArrayList<NameValue> list = new ArrayList<NameValue>();

					list.add(new NameValue("open_id", open_id));
					list.add(new NameValue("login_token", login_token));

					String appId = GameSdkManager.getInstance().getPreferences().getString("local_appID", "");
					list.add(new NameValue("app_id", appId));
					list.add(new NameValue("video_id", videoId));

					list.add(new NameValue("package", activity.getPackageName()));

					try {
						postFormAsync(urlBuilder.toString(), list, callback);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// OkHttp opens the file only when the body is written, so a missing file
					// surfaces through onFailure with -2000.
					File file = new File(pathName);
					final RequestBody videoBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

					MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
					requestBuilder.setType(MultipartBody.FORM)
							.addFormDataPart("open_id", open_id)
							.addFormDataPart("login_token", login_token);

					requestBuilder.addFormDataPart("app_id", GameSdkManager.getInstance().getPreferences().getString("local_appID", ""));

					requestBuilder.addFormDataPart("video_mime_type", "video/mp4")
							.addFormDataPart("video", file.getName(), videoBody);
					MultipartBody multipartBody = requestBuilder.build();

					Request request = new Request.Builder().url(url).post(multipartBody).build();

					client.newCall(request).enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							if (callback != null) {
								// -2000 marks a transport failure and -2001 a response that is not
								// the expected JSON or can't be read, in both upload methods.
								callback.onFailure(new ApiException(-2000, e.getMessage()));
							}
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							try {
								String responseText = response.body().string();
								JSONObject jsonObject = new JSONObject(responseText);
								String message = jsonObject.optString("message");

								if (!TextUtils.equals("success", message)) {

									if (callback != null) {
										// getJSONObject throws when data is absent, so that case
										// reaches the catch and reports -2001.
										JSONObject data = jsonObject.getJSONObject("data");
										int errorCode = data.optInt("error_code");
										String errorMsg = data.optString("error_msg");
										callback.onFailure(new ApiException(errorCode, errorMsg));
									}
								} else {
									if (callback != null) {
										callback.onSuccess(responseText);
									}
								}
							} catch (JSONException | IOException e) {
								if (callback != null) {
									callback.onFailure(new ApiException(-2001, e.getMessage()));
								}
							}

						}
					});
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Params are added as given, without the empty-value filter of buildFormBody, and every file
	 * shares fileKey as its part name. If params and files are both null or empty, build throws
	 * IllegalStateException because a multipart body needs at least one part.
	 */
	public void uploadFiles(String url, List<NameValue> params, String fileKey, File[] files, final ResultCallback callback) {
		MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
		requestBuilder.setType(MultipartBody.FORM);

		if (params != null) {
			for (NameValue param : params) {
				requestBuilder.addFormDataPart(param.getName(), param.getValue());
			}
		}

		if (files != null) {
			for (File file : files) {
				final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
				requestBuilder.addFormDataPart(fileKey, file.getName(), fileBody);
			}
		}

		MultipartBody multipartBody = requestBuilder.build();
		Request request = new Request.Builder().url(url).post(multipartBody).build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onFailure(new ApiException(-2000, e.getMessage()));
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					String responseText = response.body().string();
					JSONObject jsonObject = new JSONObject(responseText);
					String message = jsonObject.optString("message");

					if (!TextUtils.equals("success", message)) {

						if (callback != null) {
							JSONObject data = jsonObject.getJSONObject("data");
							int errorCode = data.optInt("error_code");
							String errorMsg = data.optString("error_msg");
							callback.onFailure(new ApiException(errorCode, errorMsg));
						}
					} else {
						if (callback != null) {
							callback.onSuccess(responseText);
						}
					}
				} catch (Exception e) {
					if (callback != null) {
						callback.onFailure(new ApiException(-2001, e.getMessage()));
					}
				}

			}
		});
	}
}
