package com.android.lockscreen2345.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The shared HTTP client of RequestTask, kept by LauncherRegistry. Not final, so another
 * session can be put in its place.
 */
public class LauncherSession {

	private static final int TIMEOUT = 20 * 1000;

	private final HttpClient client;

	protected LauncherSession(HttpClient client) {
		this.client = client;
	}

	/**
	 * Plain http only: the platform's own old copies of the Apache SSL classes break httpclient's
	 * default https setup (NoSuchFieldError), and every address the app calls is http.
	 */
	public static LauncherSession create(String userAgent) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT).build();
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		return new LauncherSession(HttpClients.custom().setUserAgent(userAgent)
				.setConnectionManager(connections).setDefaultRequestConfig(config).build());
	}

	/**
	 * The caller reads the entity and releases the connection (RequestTask aborts the request
	 * when it is done).
	 */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
