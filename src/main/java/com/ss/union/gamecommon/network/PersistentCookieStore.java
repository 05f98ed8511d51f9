/*
 * Keeps cookies in an in-memory java.net store and mirrors each one as a JSON string in the
 * "cookie_store" SharedPreferences file, so a new instance rebuilds its memory store from what
 * earlier ones saved. Reads are served only from memory, while add, remove and removeAll write to
 * both. Each saved entry is keyed by request host, domain, path and name, so adding a cookie with
 * the same four values overwrites the earlier entry.
 */
package com.ss.union.gamecommon.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A CookieStore kept in SharedPreferences, so cookies outlive the app: one entry a cookie, read
 * back when the store is made.
 */
public class PersistentCookieStore implements CookieStore {
	private final CookieStore cookies = new CookieManager().getCookieStore();
	private final SharedPreferences preferences;

	public PersistentCookieStore(Context context) {
		preferences = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			try {
				JSONObject json = new JSONObject((String) entry.getValue());
				HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
				cookie.setDomain(json.optString("domain", null));
				cookie.setPath(json.optString("path", null));
				cookie.setVersion(json.getInt("version"));
				long expires = json.getLong("expires");
				// A stored expires of -1 marks a cookie saved without a max age, and HttpCookie's
				// default is left in place. Otherwise the absolute milliseconds turn back into
				// seconds left: now + 3,600,000 ms gives 3600.
				if (expires >= 0) {
					cookie.setMaxAge((expires - System.currentTimeMillis()) / 1000);
				}
				if (!cookie.hasExpired()) {
					cookies.add(new URI(json.getString("uri")), cookie);
				}
			} catch (Exception e) {
				// Any entry that is not a JSON string with the needed fields, or whose uri does
				// not parse, is deleted from preferences.
				preferences.edit().remove(entry.getKey()).apply();
			}
		}
	}

	private static String key(URI uri, HttpCookie cookie) {
		return uri.getHost() + "|" + cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		cookies.add(uri, cookie);
		// A zero max age tells the store to delete the cookie, so its saved entry is removed
		// instead of rewritten.
		if (cookie.getMaxAge() == 0) {
			preferences.edit().remove(key(uri, cookie)).apply();
			return;
		}
		try {
			JSONObject json = new JSONObject()
					.put("uri", uri.toString())
					.put("name", cookie.getName())
					.put("value", cookie.getValue())
					.put("domain", cookie.getDomain())
					.put("path", cookie.getPath())
					.put("version", cookie.getVersion())
					.put("expires", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
			preferences.edit().putString(key(uri, cookie), json.toString()).apply();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return cookies.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return cookies.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return cookies.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		preferences.edit().remove(key(uri, cookie)).apply();
		return cookies.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		preferences.edit().clear().apply();
		return cookies.removeAll();
	}
}
