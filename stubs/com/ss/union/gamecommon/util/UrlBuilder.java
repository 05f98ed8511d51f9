/* Stand-in for the game SDK's URL builder (not part of this project): appends URL-encoded query params. */
package com.ss.union.gamecommon.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    private final StringBuilder url;
    private boolean hasQuery;

    public UrlBuilder(String url) {
        this.url = new StringBuilder(url);
        this.hasQuery = url.contains("?");
    }

    public void addParam(String name, String value) {
        try {
            url.append(hasQuery ? '&' : '?').append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
            hasQuery = true;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String build() {
        return url.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
