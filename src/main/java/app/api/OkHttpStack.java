/*
 * Volley stack that stores an OkHttpClient, by default one from OkHttpClientFactory, which is null
 * if that factory failed.
 */
package app.api;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;

/**
 * Volley對OkHttp的Stack封裝
 *
 */
public class OkHttpStack extends HurlStack {

	private com.squareup.okhttp.OkHttpClient client;

	public OkHttpStack() {
		this(OkHttpClientFactory.createClient());
	}

	public OkHttpStack(com.squareup.okhttp.OkHttpClient client) {
		this.client = client;
	}
}
