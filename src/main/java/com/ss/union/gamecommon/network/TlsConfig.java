/*
 * Builds the SSL socket factory and trust manager for the HTTP client from the platform's default
 * trust store, and lists the connection specs the client may use.
 */
package com.ss.union.gamecommon.network;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;

/**
 * TLS settings for the client: the system's trusted certificates, and connection specs that allow
 * TLS and cleartext.
 */
public class TlsConfig {
	public static final List<ConnectionSpec> connectionSpecs = Arrays.asList(
			ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT);

	public static class SslConfig {
		public final SSLSocketFactory sslSocketFactory;
		public final X509TrustManager trustManager;

		SslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
			this.sslSocketFactory = sslSocketFactory;
			this.trustManager = trustManager;
		}
	}

	public static SslConfig getSslConfig() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default trusted certificates.
			factory.init((KeyStore) null);
			X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
			SSLContext context = SSLContext.getInstance("TLS");
			// With no key managers, no client certificate is offered; the null random source
			// selects the default.
			context.init(null, new TrustManager[]{trustManager}, null);
			return new SslConfig(context.getSocketFactory(), trustManager);
		} catch (Exception e) {
			// Any lookup or setup failure surfaces as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
